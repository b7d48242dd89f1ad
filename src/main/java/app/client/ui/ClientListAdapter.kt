package app.client.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.ui.recycler.LoadMoreAdapter
import com.fennovia.android.R
import com.fennovia.android.bean.VipGoods6AllClientBean

class ClientListAdapter(context: Context, private val goods6Code: String,
                        private val dataList: List<VipGoods6AllClientBean.Data>) :
        LoadMoreAdapter(context) {
    var clickListener: ((Int, VipGoods6AllClientBean.Data) -> Unit)? = null

    override fun getDataCount(): Int {
        return dataList.size
    }

    override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not CompanyViewHolder have no company data and are left untouched.
        if (holder !is CompanyViewHolder) return
        val data = dataList[position]
        CommonUtils.setImage(ApiConfig.resolveApiUrl(data.pic), holder.companyIcon)
        // A null company name becomes "" and is trimmed otherwise.
        val companyNameStr = data.companyname?.let { it.trim() } ?: ""
        if (data.starmark == "1") {
            AppUtils.setStarMarkText(holder.companyName1, companyNameStr)
        } else {
            holder.companyName1.text = companyNameStr
        }
        val englishName = data.company_en
        if (englishName == null || englishName.isBlank()) {
            holder.companyName2.visibility = View.GONE
        } else {
            holder.companyName2.visibility = View.VISIBLE
            holder.companyName2.text = englishName
        }
        CommonUtils.setImage(ApiConfig.resolveApiUrl(data.countryico), holder.iconCountry)
        holder.countryName.text = data.country
        // followstate "2" hides both status layouts and the focus marker, so only the
        // stop-tracking layout shows.
        if (data.followstate == "2") {
            holder.companyType1Layout.visibility = View.GONE
            holder.companyType2Layout.visibility = View.GONE
            holder.focusTrackingLayout.visibility = View.GONE
            holder.stopTrackingLayout.visibility = View.VISIBLE
        } else {
            // Codes "1" and "2" use the first status layout. The other listed codes use the second
            // through setCompanyStatus.
            when (data.companytype) {
                "0" -> setCompanyStatus(holder, R.string.in_contact)
                "1" -> {
                    holder.companyType1Layout.visibility = View.VISIBLE
                    holder.companyType2Layout.visibility = View.GONE
                    holder.companyType1.setText(R.string.interested)
                }
                "2" -> {
                    holder.companyType1Layout.visibility = View.VISIBLE
                    holder.companyType2Layout.visibility = View.GONE
                    holder.companyType1.setText(R.string.negotiations)
                }
                "3" -> setCompanyStatus(holder, R.string.has_partner)
                "4" -> setCompanyStatus(holder, R.string.refusal_cooperate)
                "5" -> setCompanyStatus(holder, R.string.stop_the_service)
                "6" -> setCompanyStatus(holder, R.string.no_procurement_needs)
            }
            holder.focusTrackingLayout.visibility = if (data.followstate == "1") {
                View.VISIBLE
            } else {
                View.GONE
            }
            holder.stopTrackingLayout.visibility = View.GONE
        }
        // INVISIBLE rather than GONE keeps the unread marker's space, so rows stay aligned.
        holder.msgUnread.visibility = if (data.tag == "1") View.VISIBLE else View.INVISIBLE
        val remarkStr = data.remark
        if (remarkStr == null || remarkStr.isBlank()) {
            holder.companyRemark.visibility = View.GONE
        } else {
            holder.companyRemark.visibility = View.VISIBLE
            holder.companyRemark.text = remarkStr
        }
        val time = data.date
        if (time == null || time.isBlank()) {
            holder.timeLayout.visibility = View.GONE
        } else {
            holder.timeLayout.visibility = View.VISIBLE
            holder.timeView.text = time
        }
    }

    private fun setCompanyStatus(holder: CompanyViewHolder, statusResId: Int) {
        holder.companyType1Layout.visibility = View.GONE
        holder.companyType2Layout.visibility = View.VISIBLE
        holder.companyType2.setText(statusResId)
    }

    override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_vip_client, group, false)
        // clickListener is read when the holder is created. Setting it later does not reach
        // holders that already exist.
        return CompanyViewHolder(view, goods6Code, dataList).also {
            it.itemClickListener = clickListener
        }
    }
}
