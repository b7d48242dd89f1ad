/*
 * Runs chains of network requests against several backend APIs, started from buttons, and reports
 * each chain's progress or its first failing URL in a TextView for that button. Each button owns a
 * list of Runnables, filled once in onCreate by a queueServerN method. queueCall and queueCallback
 * wrap each Retrofit call in a Runnable tied to that list and TextView. A tap removes and runs the
 * head of the list. When the request finishes, its callback calls showProgress, which runs the
 * next entry after 500 ms, or showFailure, which stops the chain until the button is tapped again.
 */
package com.fennovia.android.ui.personal.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.session.AccountManager
import app.api.ApiConfig
import app.core.http.HttpUtils
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.core.util.UiHandler
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param1
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.Goods6Param3
import com.fennovia.android.bean.SearchHsCode
import com.fennovia.android.bean.SearchQuote
import com.fennovia.android.bean.SelectDemandData
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import lib.base.auth.key.KeyUtils
import lib.main.data.util.ViewUtils
import retrofit2.Call
import retrofit2.Response

class InterfaceTestActivity : BaseActivity() {

    /**
     * Combined queue for the bottom button. onCreate fills it with all ten queueServerN groups, so
     * one tap walks through every one of them as a single chain.
     */
    private val allTests: MutableList<Runnable> = ArrayList()

    /**
     * Starts or resumes a chain. Later steps are driven by the callbacks, not by further taps. The
     * count shown is taken before removal: with the six server1 tests queued, the first tap shows
     * 6 remaining and leaves five in the list.
     */
    private fun runNextTest(activity: InterfaceTestActivity, pendingTests: MutableList<Runnable>
                            , infoView: TextView) {
        // An empty list may be a group that was never filled or one that has already run to its
        // end. Both cases show the same message.
        if (pendingTests.size == 0) {
            infoView.text = "没有测试接口"
        } else {
            infoView.text = "剩余 ${pendingTests.size} 个测试"
            // The entry is removed before it runs, so each Call is enqueued at most once, even
            // when its chain later fails and is resumed. Retrofit throws if the same Call is
            // enqueued twice.
            pendingTests.removeAt(0).run()
        }
    }

    /**
     * Used for responses of type HttpResult. Success or failure is decided by ResultCallback's
     * `success` flag in onFinish, not by onSuccess.
     */
    private inner class ResultCallback<T : HttpResult> : app.api.callback.ResultCallback<T>() {

        // Progress and failures are reported in onFinish.
        override fun onSuccess(call: Call<T>, response: Response<T>, result: T) {
        }

        /**
         * queueCall sets these right after construction and onFinish reads them. A callback built
         * any other way would throw UninitializedPropertyAccessException on its first result.
         */
        lateinit var pendingTests: MutableList<Runnable>
        lateinit var infoView: TextView
        lateinit var requestUrl: String
        /**
         * When `success` is true, the chain continues. Otherwise it stops with the failed URL shown.
         * The failed test is already removed, so tapping the button again resumes with the test
         * after it.
         */
        override fun onFinish(success: Boolean, failure: Throwable?, networkError: Boolean) {
            if (success) {
                showProgress(pendingTests, infoView)
            } else {
                // requestUrl was captured when the test was queued, so the message names the
                // failing request even though the Call itself is not kept here.
                showFailure(pendingTests, infoView, failure, requestUrl)
            }
        }
    }

    // Queues a request; each finished test schedules the next one in the same list.
    private fun <T : HttpResult> queueCall(pendingTests: MutableList<Runnable>
                                           , infoView: TextView, call: Call<T>) {
        // Each Call gets a new callback, so each callback carries its own URL. Every callback in a
        // group shares the same list and TextView, and that shared list is how one finished test
        // hands control to the next.
        val callback = ResultCallback<T>()
        callback.pendingTests = pendingTests
        callback.infoView = infoView
        callback.requestUrl = call.request().url.toString()
        // Only the Runnable is stored; nothing is sent until the chain reaches this entry. Tests
        // run in the order they were added.
        pendingTests.add(Runnable { call.enqueue(callback) })
    }

    /**
     * Callback for calls whose response type is not bound to HttpResult. Here, success means only
     * that Retrofit produced a body.
     */
    private inner class ResponseCallback<T> : retrofit2.Callback<T> {

        lateinit var pendingTests: MutableList<Runnable>
        lateinit var infoView: TextView
        lateinit var requestUrl: String

        /**
         * Network or conversion errors end the chain, and the throwable's text appears in the
         * message.
         */
        override fun onFailure(call: Call<T>, t: Throwable) {
            showFailure(pendingTests, infoView, t, requestUrl)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Retrofit returns a null body for responses outside the 2xx range, so those responses
            // take the failure branch below.
            val body = response.body()
            if (body != null) {
                showProgress(pendingTests, infoView)
            } else {
                // No throwable exists in this case, so the failure part of the message
                // interpolates as the text null.
                showFailure(pendingTests, infoView, null, requestUrl)
            }
        }
    }

    /**
     * Queues a call the same way queueCall does, but for any response type. ResponseCallback then
     * judges the result by body presence instead of the HttpResult flag.
     */
    private fun <T> queueCallback(pendingTests: MutableList<Runnable>
                                           , infoView: TextView, call: Call<T>) {
        val callback = ResponseCallback<T>()
        callback.pendingTests = pendingTests
        callback.infoView = infoView
        callback.requestUrl = call.request().url.toString()
        pendingTests.add(Runnable { call.enqueue(callback) })
    }

    private fun showFailure(pendingTests: MutableList<Runnable>, infoView: TextView
                            , failure: Throwable?, url: String) {
        // The list is left untouched. The failed test was already removed when it started, so the
        // count covers only later tests: with 4 left, the message reports 4, and the next tap runs
        // the first of those four.
        infoView.text = "$url 测试失败，${failure?.toString()}，剩余 ${pendingTests.size} 个测试"
    }

    /**
     * Per-button queue, consumed only by its own button. allTests gets separate entries, built by
     * a second call to the same queueServerN method.
     */
    private val server1Tests: MutableList<Runnable> = ArrayList()

    /**
     * Six code requests for the same country code and number. Each getAuthCode and
     * getAuthCodeWithKey pair differs only in its third argument, and the second call of each pair
     * is judged by body presence through queueCallback.
     */
    private fun queueServer1Tests(pendingTests: MutableList<Runnable>
                                  , infoView: TextView) {
        queueCall(pendingTests, infoView, ApiConfig.authApi.getAuthCode(
            "86", "13800000000", "0"))
        queueCallback(pendingTests, infoView, ApiConfig.authApi.getAuthCode(
            "86", "13800000000", "1"))
        queueCall(pendingTests, infoView, ApiConfig.authApi.getAuthCodeWithKey(
            "86", "13800000000", "0", KeyUtils.getKey("86", "13800000000")))
        queueCallback(pendingTests, infoView, ApiConfig.authApi.getAuthCodeWithKey(
            "86", "13800000000", "1", KeyUtils.getKey("86", "13800000000")))
        queueCall(pendingTests, infoView, ApiConfig.authApi.getVerifyCode(
            "86", "13800000000"))
        queueCall(pendingTests, infoView, ApiConfig.authApi.getVerifyCodeWithKey(
            "86", "13800000000", KeyUtils.getKey("86", "13800000000")))
    }

    /**
     * Called after each successful test. Example: with two entries left, it shows 2, then after
     * 500 ms runs one. If that one succeeds, it shows 1 and repeats. After the last success the
     * list is empty, and the completion message replaces the count.
     */
    private fun showProgress(pendingTests: MutableList<Runnable>, infoView: TextView) {
        if (pendingTests.isEmpty()) {
            infoView.text = "测试完成"
        } else {
            infoView.text = "剩余 ${pendingTests.size} 个测试"
            // Removal happens inside the posted block, so the count shown during the 500 ms wait
            // still includes the test that is about to run.
            UiHandler.handler.postDelayed({
                val runnable = pendingTests.removeAt(0)
                runnable.run()
            }, 500L)
        }
    }

    private val server2Tests: MutableList<Runnable> = ArrayList()

    /**
     * Changes the password to a second value and back, logs out, logs in again, and then ends the
     * chain with a step that sends no request.
     */
    private fun queueServer2Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {
        queueCall(pendingTests, infoView, ApiConfig.userApi.changePassword(
            ViewUtils.md5("YOUR_PASSWORD"), ViewUtils.md5("123456")))
        // The arguments are swapped relative to the previous call, so after both calls succeed the
        // password is back at its first value. If this call fails, the chain stops with the
        // password still changed.
        queueCall(pendingTests, infoView, ApiConfig.userApi.changePassword(
            ViewUtils.md5("123456"), ViewUtils.md5("YOUR_PASSWORD")))
        queueCall(pendingTests, infoView, ApiConfig.userApi.logout())
        queueCall(pendingTests, infoView, ApiConfig.userApi.login(ViewUtils.md5("YOUR_PASSWORD")))
        // This entry never calls showProgress, so nothing queued after it would run. After 1 s it
        // calls AccountManager logout and ViewUtils.toLogin with this activity.
        pendingTests.add(Runnable {
            infoView.text = "测试完成，1s 后退出登录"
            UiHandler.handler.postDelayed({
                AccountManager.instance.logout()
                ViewUtils.toLogin(this)
            }, 1000L)
        })
    }

    private val server3Tests: MutableList<Runnable> = ArrayList()

    /**
     * Trade endpoint checks. Each followCompany(id) and followGoods6 call is followed by an
     * unfollow call with the same id or code. The account therefore ends with the follows it
     * started with, provided every step succeeds.
     */
    private fun queueServer3Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.recommend)
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.recommendCompanyV1)
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getCompanyInfo("qql10000002"))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.followCompany("qql10000002"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.unfollowCompany("qql10000002"))

        // followGoods6 is sent twice for the same code, first with an empty third argument and
        // then with a non-empty one. Each time, unfollowQuote undoes it before the next step.
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.followGoods6("010614", "1", ""))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.unfollowQuote("010614"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.followGoods6("010614", "1", "购买野兔"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.unfollowQuote("010614"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getQuoteInfo("0106"))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.serviceTypeList)
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.followedGoods6)

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.followCompany)
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getCompanyProducts("qql10000003", "", "1", 1, 20))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getCompanyFans("qql10000004"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getCompanyBaseInfo("qql10000004"))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getHsSubLevel("01", 1, 20))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.allCountry)

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getSubQuoteList("740811"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getCompanyGoods6("qql10000005", "390761"))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getGoods6BaseInfo("740811"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getHsCodePage("740811"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getGoods6Sample("740811", 1, 20, "0"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getGoods6List("7408", 1, 20))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getGoods6Recommend("740811"))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.recommendGoods6)

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.allCountryCode)

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getUpdateInfo("740811", 1, 20))

        queueCall(pendingTests, infoView, ApiConfig.tradeApi.isCompanyVip("qql10000007"))
        queueCall(pendingTests, infoView, ApiConfig.tradeApi.getVipGoods6("qql10000007", "740311"))
    }

    private val server4Tests: MutableList<Runnable> = ArrayList()

    private val server5Tests: MutableList<Runnable> = ArrayList()

    /**
     * Contact endpoints. sendFriendRequest, addFriend and delFriend run on the same number in that
     * order, and claim is followed by unclaim for that number.
     */
    private fun queueServer5Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {

        queueCall(pendingTests, infoView, ApiConfig.userApi2.getEmployees("qql10000006", 1))
        queueCall(pendingTests, infoView, ApiConfig.userApi2.requestFriendData)

        queueCall(pendingTests, infoView, ApiConfig.userApi2.sendFriendRequest("8613900000000", "", "测试接口"))
        queueCall(pendingTests, infoView, ApiConfig.userApi2.addFriend("8613900000000"))

        queueCall(pendingTests, infoView, ApiConfig.userApi2.delFriend("8613900000000"))
        queueCall(pendingTests, infoView, ApiConfig.userApi2.friend)

        queueCall(pendingTests, infoView, ApiConfig.userApi2.recommendPerson)
        queueCall(pendingTests, infoView, ApiConfig.userApi2.claim("8613900000000"))

        queueCall(pendingTests, infoView, ApiConfig.userApi2.unclaim("8613900000000"))
        // removePerson is judged by body presence through queueCallback, not by the HttpResult
        // flag.
        queueCallback(pendingTests, infoView, ApiConfig.userApi2.removePerson("8613900000000"))

        queueCall(pendingTests, infoView, ApiConfig.userApi2.getSimpleInfo("8613900000000"))
        queueCall(pendingTests, infoView, ApiConfig.userApi2.getAdmin("qql10000006"))

        queueCall(pendingTests, infoView, ApiConfig.userApi2.notifyData)
        queueCall(pendingTests, infoView, ApiConfig.userApi2.updateInfo)

        queueCall(pendingTests, infoView, ApiConfig.userApi2.cancelAuthenticate())
        queueCall(pendingTests, infoView, ApiConfig.userApi2.userAuth())
    }

    private val server6Tests: MutableList<Runnable> = ArrayList()

    /**
     * Search endpoints. SearchQuote and SearchHsCode are built inline as request objects, so each
     * queueing builds fresh ones.
     */
    private fun queueServer6Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {
        queueCall(pendingTests, infoView, ApiConfig.searchApi.searchCompany("", "山东", 1, 20))
        queueCall(pendingTests, infoView, ApiConfig.searchApi.searchUser("陈", "", "0", 1, 20))
        queueCall(pendingTests, infoView, ApiConfig.searchApi.searchQuote(SearchQuote("铜", 1, 20, "", "0")))
        queueCall(pendingTests, infoView, ApiConfig.searchApi.searchHsCode(SearchHsCode("7408")))
    }

    private val server7Tests: MutableList<Runnable> = ArrayList()

    private fun queueServer7Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {

        queueCall(pendingTests, infoView, ApiConfig.goodsApi.getGpimcl("740200", 1))
        queueCall(pendingTests, infoView, ApiConfig.goodsApi.GCB("", "740200", 2, 0, 1, 20, "", "", "0"))
    }

    private val server8Tests: MutableList<Runnable> = ArrayList()

    private fun queueServer8Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {

        queueCall(pendingTests, infoView, ApiConfig.orderApi2.addPayOrder(1, 1000, "CNY"))
        queueCall(pendingTests, infoView, ApiConfig.orderApi2.getOrder(1, 20))
    }

    private val server9Tests: MutableList<Runnable> = ArrayList()

    private fun queueServer9Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {

        // Both codes are added to searchtag before getSelectDemand receives the object.
        val demandData = SelectDemandData()
        demandData.searchtag.add("740811")
        demandData.searchtag.add("390761")
        queueCall(pendingTests, infoView, ApiConfig.demandApi.getSelectDemand(demandData))

        queueCall(pendingTests, infoView, ApiConfig.demandApi.getDemandsOfUser("8613800000000", 1, 20))
    }

    private val server10Tests: MutableList<Runnable> = ArrayList()

    private fun queueServer10Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {

        queueCall(pendingTests, infoView, ApiConfig.companyApi.queryGoldInfo())
        queueCall(pendingTests, infoView, ApiConfig.companyApi.shareCode)
        queueCall(pendingTests, infoView, ApiConfig.companyApi.buyGoods6Report("740811", 299))
        queueCall(pendingTests, infoView, ApiConfig.companyApi.convertRecord(1, 20))
        queueCall(pendingTests, infoView, ApiConfig.companyApi.buyContact("qql10000001", 1))
    }

    private val server11Tests: MutableList<Runnable> = ArrayList()

    /**
     * Uses HttpUtils.server11 instead of ApiConfig. Three of the five requests reuse the same
     * Goods6Param2 values.
     */
    private fun queueServer11Tests(pendingTests: MutableList<Runnable>, infoView: TextView) {
        queueCall(pendingTests, infoView, HttpUtils.server11.getGoods6Data(Goods6Param1("740811", "1")))
        queueCall(pendingTests, infoView, HttpUtils.server11.getGoods6CountryData(Goods6Param2("740811", "1", "USA")))
        queueCall(pendingTests, infoView, HttpUtils.server11.getGoods6TypeData(Goods6Param3("740811", "1","1")))
        queueCall(pendingTests, infoView, HttpUtils.server11.getGoods6CountryImport(Goods6Param2("740811", "1", "USA")))
        queueCall(pendingTests, infoView, HttpUtils.server11.getGoods6CountryExport(Goods6Param2("740811", "1", "USA")))
    }

    override fun useLightStatusBar() = true

    /**
     * Each button is paired with its own queue and TextView. The lists are filled once per
     * activity instance, so after a chain finishes its button shows the empty message until the
     * activity is created again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interface_test)

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("测试网络接口")
        initStatusBar(null, topArea, topArea)

        val test1Info = findViewById<TextView>(R.id.test_server1_info)
        queueServer1Tests(server1Tests, test1Info)
        findViewById<View>(R.id.test_server1).setOnClickListener {
            runNextTest(this, server1Tests, test1Info)
        }

        val test2Info = findViewById<TextView>(R.id.test_server2_info)
        queueServer2Tests(server2Tests, test2Info)
        findViewById<View>(R.id.test_server2).setOnClickListener {
            runNextTest(this, server2Tests, test2Info)
        }

        val test3Info = findViewById<TextView>(R.id.test_server3_info)
        queueServer3Tests(server3Tests, test3Info)
        findViewById<View>(R.id.test_server3).setOnClickListener {
            runNextTest(this, server3Tests, test3Info)
        }

        val test4Info = findViewById<TextView>(R.id.test_server4_info)
        findViewById<View>(R.id.test_server4).setOnClickListener {
            runNextTest(this, server4Tests, test4Info)
        }

        val test5Info = findViewById<TextView>(R.id.test_server5_info)
        queueServer5Tests(server5Tests, test5Info)
        findViewById<View>(R.id.test_server5).setOnClickListener {
            runNextTest(this, server5Tests, test5Info)
        }

        val test6Info = findViewById<TextView>(R.id.test_server6_info)
        queueServer6Tests(server6Tests, test6Info)
        findViewById<View>(R.id.test_server6).setOnClickListener {
            runNextTest(this, server6Tests, test6Info)
        }

        val test7Info = findViewById<TextView>(R.id.test_server7_info)
        queueServer7Tests(server7Tests, test7Info)
        findViewById<View>(R.id.test_server7).setOnClickListener {
            runNextTest(this, server7Tests, test7Info)
        }

        val test8Info = findViewById<TextView>(R.id.test_server8_info)
        queueServer8Tests(server8Tests, test8Info)
        findViewById<View>(R.id.test_server8).setOnClickListener {
            runNextTest(this, server8Tests, test8Info)
        }

        val test9Info = findViewById<TextView>(R.id.test_server9_info)
        queueServer9Tests(server9Tests, test9Info)
        findViewById<View>(R.id.test_server9).setOnClickListener {
            runNextTest(this, server9Tests, test9Info)
        }

        val test10Info = findViewById<TextView>(R.id.test_server10_info)
        queueServer10Tests(server10Tests, test10Info)
        findViewById<View>(R.id.test_server10).setOnClickListener {
            runNextTest(this, server10Tests, test10Info)
        }


        val test11Info = findViewById<TextView>(R.id.test_server11_info)
        queueServer11Tests(server11Tests, test11Info)
        findViewById<View>(R.id.test_server11).setOnClickListener {
            runNextTest(this, server11Tests, test11Info)
        }

        // allTests is filled by calling the same queueServerN methods again, so it holds its own
        // Calls and callbacks bound to allTestInfo. It is independent of the per-button lists.
        val allTestInfo = findViewById<TextView>(R.id.test_server_info)
        queueServer1Tests(allTests, allTestInfo)
        queueServer3Tests(allTests, allTestInfo)
        queueServer5Tests(allTests, allTestInfo)
        queueServer6Tests(allTests, allTestInfo)
        queueServer7Tests(allTests, allTestInfo)
        queueServer8Tests(allTests, allTestInfo)
        queueServer9Tests(allTests, allTestInfo)
        queueServer10Tests(allTests, allTestInfo)
        queueServer11Tests(allTests, allTestInfo)
        // Server 2 is queued last. Its final step logs out, opens the login screen and does not
        // continue the chain, so any group queued after it would never run.
        queueServer2Tests(allTests, allTestInfo)
        findViewById<View>(R.id.test_server).setOnClickListener {
            runNextTest(this, allTests, allTestInfo)
        }
    }
}
