package app.ui.actions

import app.api.ApiConfig
import app.chat.text.CommonUtils
import com.fennovia.android.bean.AuthCode
import retrofit2.Call

/** 短信验证码请求 */
object AuthCodeRequests {

    private const val KEY = "d3a4xl1ufGDgwTRu"

    /**
     * Sends the auth code request for optype ("0" login, "1" register). Numbers with the "86"
     * country code go without the check value, the others send [encryptMobile] as authcode.
     */
    @JvmStatic
    fun requestAuthCode(countryCode: String?, phone: String?, optype: String): Call<AuthCode> {
        if ("86" == countryCode) {
            return ApiConfig.authApi.sendRegisterAuthCode(countryCode, phone, optype)
        }
        return ApiConfig.authApi.sendAuthCodeWithCheck(countryCode, phone, optype, encryptMobile(countryCode, phone))
    }

    /** The check value derived from the country code and number. */
    @JvmStatic
    fun encryptMobile(countryCode: String?, phone: String?): String {
        return CommonUtils.aesEncrypt((countryCode ?: "") + (phone ?: ""), KEY, KEY)
    }
}
