/*
 * Sends one multipart part per call, either to the upload path under the base URL or to a fixed
 * absolute URL; both read the reply as UploadData.
 */
package app.api;

import okhttp3.MultipartBody;

import com.fennovia.android.bean.UploadData;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {

    @Multipart
    @POST("upload")
    Call<UploadData> upload(@Part MultipartBody.Part part);

    @Multipart
    @POST("http://service.example:8000/upload")
    Call<UploadData> uploadToBackup(@Part MultipartBody.Part part);
}
