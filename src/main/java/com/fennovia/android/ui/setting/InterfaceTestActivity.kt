/*
 * Builds queues of network calls against the app's API groups and runs each queue one call at a
 * time from a button, writing progress to a text view. onCreate fills one list per server button
 * plus a combined list, and the queue methods wrap each Retrofit call in a Runnable together with
 * a callback that knows its list and text view. A button press removes and runs the first
 * Runnable. When that call passes, its callback posts the next task 500 ms later; when it fails,
 * the callback writes the URL and error and the chain stops. Tasks are removed as they run and
 * lists are never refilled, so each queue runs through once per activity instance.
 */
package com.fennovia.android.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.actions.AuthCodeRequests
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.Goods6Param3
import com.fennovia.android.bean.SearchHsCode
import com.fennovia.android.bean.SearchQuote
import com.fennovia.android.bean.SelectDemandData
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.session.AccountManager
import app.api.ApiConfig

import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.industry.select.AppUtils
import app.chat.text.MainHandlerHolder

class InterfaceTestActivity : BaseActivity() {

    /**
     * Holds the tasks of one button that have not run yet; tasks leave from the front, so the list
     * only shrinks. server4Tests is never filled, so its button can only show the no-tests
     * message.
     */
    private val server1Tests = mutableListOf<Runnable>()
    private val server2Tests = mutableListOf<Runnable>()
    private val server3Tests = mutableListOf<Runnable>()
    private val server4Tests = mutableListOf<Runnable>()
    private val server5Tests = mutableListOf<Runnable>()
    private val server6Tests = mutableListOf<Runnable>()
    private val server7Tests = mutableListOf<Runnable>()
    private val server8Tests = mutableListOf<Runnable>()
    private val server9Tests = mutableListOf<Runnable>()
    private val server10Tests = mutableListOf<Runnable>()
    private val server11Tests = mutableListOf<Runnable>()
    /**
     * The combined queue is built from its own calls for every filled server except server 4, with
     * server 2 last, and starts with 70 tasks.
     */
    private val allTests: MutableList<Runnable> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interface_test)

        val topArea: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("测试网络接口")
        applyTopPadding(null, topArea, topArea)

        // infoView and tests are reused for every block; each block must pass the listener the
        // index that TestButtonListener.onClick maps to the same list.
        var infoView: TextView = findViewById(R.id.test_server1_info)
        var tests = server1Tests
        queueServer1Tests(tests, infoView)
        // Index 0 selects server1Tests; indices 1 to 10 below follow the same order, and 11
        // selects allTests.
        findViewById<View>(R.id.test_server1).setOnClickListener(TestButtonListener(0, this, infoView))

        infoView = findViewById(R.id.test_server2_info)
        tests = server2Tests
        queueServer2Tests(tests, infoView)
        findViewById<View>(R.id.test_server2).setOnClickListener(TestButtonListener(1, this, infoView))

        infoView = findViewById(R.id.test_server3_info)
        tests = server3Tests
        queueServer3Tests(tests, infoView)
        findViewById<View>(R.id.test_server3).setOnClickListener(TestButtonListener(2, this, infoView))

        // Server 4 has no tests queued
        infoView = findViewById(R.id.test_server4_info)
        // No queue method runs for this button, so a press finds server4Tests empty.
        findViewById<View>(R.id.test_server4).setOnClickListener(TestButtonListener(3, this, infoView))

        infoView = findViewById(R.id.test_server5_info)
        tests = server5Tests
        queueServer5Tests(tests, infoView)
        findViewById<View>(R.id.test_server5).setOnClickListener(TestButtonListener(4, this, infoView))

        infoView = findViewById(R.id.test_server6_info)
        tests = server6Tests
        queueServer6Tests(tests, infoView)
        findViewById<View>(R.id.test_server6).setOnClickListener(TestButtonListener(5, this, infoView))

        infoView = findViewById(R.id.test_server7_info)
        tests = server7Tests
        queueServer7Tests(tests, infoView)
        findViewById<View>(R.id.test_server7).setOnClickListener(TestButtonListener(6, this, infoView))

        infoView = findViewById(R.id.test_server8_info)
        tests = server8Tests
        queueServer8Tests(tests, infoView)
        findViewById<View>(R.id.test_server8).setOnClickListener(TestButtonListener(7, this, infoView))

        infoView = findViewById(R.id.test_server9_info)
        tests = server9Tests
        queueServer9Tests(tests, infoView)
        findViewById<View>(R.id.test_server9).setOnClickListener(TestButtonListener(8, this, infoView))

        infoView = findViewById(R.id.test_server10_info)
        tests = server10Tests
        queueServer10Tests(tests, infoView)
        findViewById<View>(R.id.test_server10).setOnClickListener(TestButtonListener(9, this, infoView))

        infoView = findViewById(R.id.test_server11_info)
        tests = server11Tests
        queueServer11Tests(tests, infoView)
        findViewById<View>(R.id.test_server11).setOnClickListener(TestButtonListener(10, this, infoView))

        // Server 2 goes last because its final task logs out
        infoView = findViewById(R.id.test_server_info)
        // Calling the queue methods again builds new Call objects, so no call in allTests is
        // shared with a per-server list and both can run.
        queueServer1Tests(allTests, infoView)
        queueServer3Tests(allTests, infoView)
        queueServer5Tests(allTests, infoView)
        queueServer6Tests(allTests, infoView)
        queueServer7Tests(allTests, infoView)
        queueServer8Tests(allTests, infoView)
        queueServer9Tests(allTests, infoView)
        queueServer10Tests(allTests, infoView)
        queueServer11Tests(allTests, infoView)
        queueServer2Tests(allTests, infoView)
        // All combined tasks report to the shared info view rather than the per-server ones.
        findViewById<View>(R.id.test_server).setOnClickListener(TestButtonListener(11, this, infoView))
    }

    /**
     * Six tasks; call1 and call3 go through enqueueCall, so they pass on any non-null body instead
     * of going through ResultCallback's check.
     */
    private fun queueServer1Tests(tests: MutableList<Runnable>, infoView: TextView) {
        val call = ApiConfig.authApi.sendRegisterAuthCode("86", "13000000000", "0")
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.authApi.sendRegisterAuthCode("86", "13000000000", "1")
        enqueueCall(tests, infoView, call1)

        val call2 = ApiConfig.authApi.sendAuthCodeWithCheck("86", "13000000000", "0", AuthCodeRequests.encryptMobile("86", "13000000000"))
        enqueueResultCall(tests, infoView, call2)

        val call3 = ApiConfig.authApi.sendAuthCodeWithCheck("86", "13000000000", "1", AuthCodeRequests.encryptMobile("86", "13000000000"))
        enqueueCall(tests, infoView, call3)

        val call4 = ApiConfig.authApi.sendResetAuthCode("86", "13000000000")
        enqueueResultCall(tests, infoView, call4)

        val call5 = ApiConfig.authApi.sendResetAuthCodeWithCheck("86", "13000000000", AuthCodeRequests.encryptMobile("86", "13000000000"))
        enqueueResultCall(tests, infoView, call5)
    }

    private fun queueServer2Tests(tests: MutableList<Runnable>, infoView: TextView) {
        // The password is changed and then changed back, so the account ends where it started only
        // when both calls pass; if the second fails, the chain stops with the changed password in
        // place.
        val call = ApiConfig.userApi.changePassword(AppUtils.md5("<password>"), AppUtils.md5("123456"))
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.userApi.changePassword(AppUtils.md5("123456"), AppUtils.md5("<password>"))
        enqueueResultCall(tests, infoView, call1)

        // Logout must come before login in this order, since both run one after another on the
        // same account.
        val call2 = ApiConfig.userApi.logout()
        enqueueResultCall(tests, infoView, call2)

        val call3 = ApiConfig.userApi.login(AppUtils.md5("<password>"))
        enqueueResultCall(tests, infoView, call3)

        // This last task is not a network call and never calls updateStatus, so nothing runs after
        // it; it must stay last in any list it joins. After a 1000 ms delay it logs out through
        // AccountManager and opens the login page.
        tests.add(Runnable {
            infoView.text = "测试完成，1s 后退出登录"
            MainHandlerHolder.mainHandler.postDelayed(Runnable {
                AccountManager.instance.logout()
                AppUtils.toLoginPage(this@InterfaceTestActivity)
            }, 1000)
        })
    }

    private fun queueServer3Tests(tests: MutableList<Runnable>, infoView: TextView) {
        // Twenty-seven tasks; each follow is paired with a later unfollow on the same id, so a
        // fully passing run leaves follow state as it was.
        val call = ApiConfig.tradeApi.recommendCompany
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.tradeApi.getCompanyInfo("qql10000001")
        enqueueResultCall(tests, infoView, call1)

        val call2 = ApiConfig.tradeApi.followCompany("qql10000001")
        enqueueResultCall(tests, infoView, call2)

        val call3 = ApiConfig.tradeApi.unfollowCompany("qql10000001")
        enqueueResultCall(tests, infoView, call3)

        // The same quote is followed first with an empty third argument and again below with a
        // non-empty one, each time undone by unfollowQuote.
        val call4 = ApiConfig.tradeApi.followQuote("010614", "1", "")
        enqueueResultCall(tests, infoView, call4)

        val call5 = ApiConfig.tradeApi.unfollowQuote("010614")
        enqueueResultCall(tests, infoView, call5)

        val call6 = ApiConfig.tradeApi.followQuote("010614", "1", "购买野兔")
        enqueueResultCall(tests, infoView, call6)

        val call7 = ApiConfig.tradeApi.unfollowQuote("010614")
        enqueueResultCall(tests, infoView, call7)

        val call8 = ApiConfig.tradeApi.getQuoteInfo("0106")
        enqueueResultCall(tests, infoView, call8)

        val call9 = ApiConfig.tradeApi.serviceList
        enqueueResultCall(tests, infoView, call9)

        val call10 = ApiConfig.tradeApi.newFollowedQuote
        enqueueResultCall(tests, infoView, call10)

        val call11 = ApiConfig.tradeApi.followedCompany
        enqueueResultCall(tests, infoView, call11)

        val call12 = ApiConfig.tradeApi.getCompanyBusiness("qql10000002", "", "1", 1, 20)
        enqueueResultCall(tests, infoView, call12)

        val call13 = ApiConfig.tradeApi.getCompanyFans("qql10000003")
        enqueueResultCall(tests, infoView, call13)

        val call14 = ApiConfig.tradeApi.getCompanyBaseInfo("qql10000003")
        enqueueResultCall(tests, infoView, call14)

        val call15 = ApiConfig.tradeApi.getHsSubLevel("01", 1, 20)
        enqueueResultCall(tests, infoView, call15)

        val call16 = ApiConfig.tradeApi.allCountry
        enqueueResultCall(tests, infoView, call16)

        val call17 = ApiConfig.tradeApi.getSubQuoteList("740811")
        enqueueResultCall(tests, infoView, call17)

        val call18 = ApiConfig.tradeApi.getNotifyPage("qql10000004", "390761")
        enqueueResultCall(tests, infoView, call18)

        val call19 = ApiConfig.tradeApi.getHs6BaseInfo("740811")
        enqueueResultCall(tests, infoView, call19)

        val call20 = ApiConfig.tradeApi.getHsCodePage("740811")
        enqueueResultCall(tests, infoView, call20)

        val call21 = ApiConfig.tradeApi.getHsCodePeople("740811", 1, 20, "0")
        enqueueResultCall(tests, infoView, call21)

        val call22 = ApiConfig.tradeApi.getHs6CodeList("7408", 1, 20)
        enqueueResultCall(tests, infoView, call22)

        val call23 = ApiConfig.tradeApi.recommendHsCode
        enqueueResultCall(tests, infoView, call23)

        val call24 = ApiConfig.tradeApi.allCountryCode
        enqueueResultCall(tests, infoView, call24)

        val call25 = ApiConfig.tradeApi.getCompanyVipTag("qql10000005")
        enqueueResultCall(tests, infoView, call25)

        val call26 = ApiConfig.tradeApi.getCompanyStatus("qql10000005", "740311")
        enqueueResultCall(tests, infoView, call26)
    }

    /**
     * Sixteen tasks; only removePerson goes through enqueueCall and passes on any non-null body.
     */
    private fun queueServer5Tests(tests: MutableList<Runnable>, infoView: TextView) {
        val call = ApiConfig.userApi2.getEmployees("qql10000006", 1)
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.userApi2.friendRequest
        enqueueResultCall(tests, infoView, call1)

        // Friend request, add and delete use the same number, so the friend added here is removed
        // two tasks later.
        val call2 = ApiConfig.userApi2.sendAFR("8613100000000", "", "测试接口")
        enqueueResultCall(tests, infoView, call2)

        val call3 = ApiConfig.userApi2.addFriend("8613100000000")
        enqueueResultCall(tests, infoView, call3)

        val call4 = ApiConfig.userApi2.delFriend("8613100000000")
        enqueueResultCall(tests, infoView, call4)

        val call5 = ApiConfig.userApi2.friend
        enqueueResultCall(tests, infoView, call5)

        val call6 = ApiConfig.userApi2.recommendPerson
        enqueueResultCall(tests, infoView, call6)

        // Claim is followed by unclaim on the same number to undo it.
        val call7 = ApiConfig.userApi2.claim("8613100000000")
        enqueueResultCall(tests, infoView, call7)

        val call8 = ApiConfig.userApi2.unclaim("8613100000000")
        enqueueResultCall(tests, infoView, call8)

        val call9 = ApiConfig.userApi2.removePerson("8613100000000")
        enqueueCall(tests, infoView, call9)

        val call10 = ApiConfig.userApi2.getSimpleInfo("8613100000000")
        enqueueResultCall(tests, infoView, call10)

        val call11 = ApiConfig.userApi2.getAdmin("qql10000006")
        enqueueResultCall(tests, infoView, call11)

        val call12 = ApiConfig.userApi2.notifyData
        enqueueResultCall(tests, infoView, call12)

        val call13 = ApiConfig.userApi2.updateVersion
        enqueueResultCall(tests, infoView, call13)

        val call14 = ApiConfig.userApi2.delAuth()
        enqueueResultCall(tests, infoView, call14)

        val call15 = ApiConfig.userApi2.userAuth()
        enqueueResultCall(tests, infoView, call15)
    }

    private fun queueServer6Tests(tests: MutableList<Runnable>, infoView: TextView) {
        // Four search tasks; searchQuote and searchHsCode take request objects built here rather
        // than separate parameters.
        val call = ApiConfig.searchApi.searchCompany("", "山东", 1, 20)
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.searchApi.searchUser("陈", "", "0", 1, 20)
        enqueueResultCall(tests, infoView, call1)

        val call2 = ApiConfig.searchApi.searchQuote(SearchQuote("铜", 1, 20, "", "0"))
        enqueueResultCall(tests, infoView, call2)

        val call3 = ApiConfig.searchApi.searchHsCode(SearchHsCode("7408"))
        enqueueResultCall(tests, infoView, call3)
    }

    private fun queueServer7Tests(tests: MutableList<Runnable>, infoView: TextView) {
        val call = ApiConfig.goodsApi.getGpimcl("740200", 1)
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.goodsApi.getGcbs("", "740200", 2, 0, 1, 20, "", "", "0")
        enqueueResultCall(tests, infoView, call1)
    }

    private fun queueServer8Tests(tests: MutableList<Runnable>, infoView: TextView) {
        val call = ApiConfig.orderApi2.addPayOrder(1, 1000, "CNY")
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.orderApi2.getOrder(1, 20)
        enqueueResultCall(tests, infoView, call1)
    }

    private fun queueServer9Tests(tests: MutableList<Runnable>, infoView: TextView) {
        // The tags are added before getFollowDemand builds its call, so they are part of the
        // request when it is built.
        val data = SelectDemandData()
        data.searchtag.add("740811")
        data.searchtag.add("390761")

        val call = ApiConfig.demandApi.getFollowDemand(data)
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.demandApi.getDemandByUser("8613000000000", 1, 20)
        enqueueResultCall(tests, infoView, call1)
    }

    private fun queueServer10Tests(tests: MutableList<Runnable>, infoView: TextView) {
        // Four tasks; exchangeGoods6 runs between the fund query and the consume record query, so
        // the record query runs after it.
        val call = ApiConfig.companyApi.getFundInfo()
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.companyApi.shareCode
        enqueueResultCall(tests, infoView, call1)

        val call2 = ApiConfig.companyApi.exchangeGoods6("740811", 299, 1)
        enqueueResultCall(tests, infoView, call2)

        val call3 = ApiConfig.companyApi.getConsumeRecord(1, 20)
        enqueueResultCall(tests, infoView, call3)
    }

    private fun queueServer11Tests(tests: MutableList<Runnable>, infoView: TextView) {
        // Both tasks send request objects for the same code.
        val call = ApiConfig.tradeApi.getRaidersTargetCountryList(Goods6Param3("740811", "1", "1"))
        enqueueResultCall(tests, infoView, call)

        val call1 = ApiConfig.tradeApi.getCountryTariffGoods(Goods6Param2("740811", "1", "USA"))
        enqueueResultCall(tests, infoView, call1)
    }

    /**
     * For responses typed as HttpResult. Pass or fail is decided by ResultCallback and reported
     * through onFinish.
     */
    private fun <T : HttpResult> enqueueResultCall(tests: MutableList<Runnable>, infoView: TextView, call: Call<T>) {
        // This is the activity's own inner ResultCallback, which carries the list and view that
        // onFinish needs to continue or stop the chain.
        val document = ResultCallback<T>()
        document.tests = tests
        document.infoView = infoView
        // The URL is read when the task is queued, so failure messages can name the call without
        // its response.
        document.url = call.request().url().toString()
        tests.add(CallEnqueueRunnable(call, document))
    }

    private fun <T> enqueueCall(tests: MutableList<Runnable>, infoView: TextView, call: Call<T>) {
        // TestCallback judges the call by its body alone, for calls whose type need not be
        // HttpResult.
        val document = TestCallback<T>()
        document.tests = tests
        document.infoView = infoView
        document.url = call.request().url().toString()
        tests.add(CallbackEnqueueRunnable(call, document))
    }

    /**
     * Only ResultCallback is accepted, so HttpResult calls always go through ResultCallback's success
     * check.
     */
    class CallEnqueueRunnable<T : HttpResult>(private val call: Call<T>, private val callback: ResultCallback<T>) : Runnable {

        /**
         * Only starts the call; whether the queue continues is decided later in the callback.
         */
        override fun run() {
            call.enqueue(callback)
        }
    }

    class CallbackEnqueueRunnable<T>(private val call: Call<T>, private val callback: TestCallback<T>) : Runnable {

        override fun run() {
            call.enqueue(callback)
        }
    }

    /**
     * Pass means a non-null body. Retrofit leaves the body null on a non-2xx response, so an HTTP
     * error reaches reportFailure with no throwable and its message shows null as the error.
     */
    inner class TestCallback<T> : Callback<T> {

        lateinit var tests: MutableList<Runnable>
        lateinit var infoView: TextView
        lateinit var url: String

        override fun onFailure(call: Call<T>, t: Throwable) {
            reportFailure(tests, infoView, t, url)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.body() != null) {
                updateStatus(tests, infoView)
            } else {
                reportFailure(tests, infoView, null, url)
            }
        }
    }

    /**
     * The outcome is handled only in onFinish; onSuccess is left empty, and the networkIssue flag
     * is not read.
     */
    inner class ResultCallback<T : HttpResult> : app.api.callback.ResultCallback<T>() {

        lateinit var tests: MutableList<Runnable>
        lateinit var infoView: TextView
        lateinit var url: String

        override fun onSuccess(call: Call<T>, response: Response<T>, result: T) {
        }

        /**
         * A pass continues the chain through updateStatus; a failure stops it through
         * reportFailure.
         */
        override fun onFinish(isSuccessful: Boolean, t: Throwable?, networkIssue: Boolean) {
            if (isSuccessful) {
                updateStatus(tests, infoView)
            } else {
                reportFailure(tests, infoView, t, url)
            }
        }
    }

    /**
     * A button press may take the last task before this runs, so an empty list is skipped.
     */
    private class RunFirstTaskRunnable(private val tests: MutableList<Runnable>) : Runnable {

        /**
         * The task is removed before it runs, so a later press or post never starts it a second
         * time.
         */
        override fun run() {
            if (tests.isEmpty()) return
            val task = tests.removeAt(0)
            task.run()
        }
    }

    /**
     * The message holds the URL, the throwable's text or null, and the count still queued. Nothing
     * is posted, so the chain stays stopped until the button is pressed again, and that press
     * skips the failed task because it was already removed.
     */
    private fun reportFailure(tests: MutableList<Runnable>, infoView: TextView, t: Throwable?, url: String) {
        val sb = "$url 测试失败，${t?.toString()}，剩余 ${tests.size} 个测试"
        infoView.text = sb
    }

    /**
     * Example with server8Tests: the press runs addPayOrder and leaves 1 task, so on its pass this
     * shows 1 remaining and posts getOrder; on getOrder's pass the list is empty and the text
     * becomes the done message.
     */
    private fun updateStatus(tests: MutableList<Runnable>, infoView: TextView) {
        if (tests.isEmpty()) {
            infoView.text = "测试完成"
        } else {
            infoView.text = "剩余 ${tests.size} 个测试"
            // A fresh RunFirstTaskRunnable is posted each time, 500 ms apart, so calls in one
            // queue never overlap through this path.
            MainHandlerHolder.mainHandler.postDelayed(RunFirstTaskRunnable(tests), 500)
        }
    }

    /**
     * Returns true, so this screen allows swipe-back.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * host and infoView are held as Any and cast on each click. serverIndex picks the list in the
     * same order onCreate used, and any index outside 0 to 11 does nothing.
     */
    private class TestButtonListener internal constructor(serverIndex: Int, host: Any, infoView: Any) : View.OnClickListener {

        private val serverIndex = serverIndex
        private val host = host
        private val infoView = infoView

        override fun onClick(v: View?) {
            when (serverIndex) {
                0 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server1Tests, infoView as TextView)
                1 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server2Tests, infoView as TextView)
                2 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server3Tests, infoView as TextView)
                3 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server4Tests, infoView as TextView)
                4 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server5Tests, infoView as TextView)
                5 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server6Tests, infoView as TextView)
                6 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server7Tests, infoView as TextView)
                7 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server8Tests, infoView as TextView)
                8 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server9Tests, infoView as TextView)
                9 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server10Tests, infoView as TextView)
                10 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).server11Tests, infoView as TextView)
                11 -> (host as InterfaceTestActivity).runNextTest((host as InterfaceTestActivity).allTests, infoView as TextView)
            }
        }
    }

    /**
     * Starts a chain by hand. The count shown includes the task about to run: a first press on
     * server8Tests shows 2 remaining, then removes and runs addPayOrder. A press while a chain is
     * already running starts another task at once, so two chains then take from the same list.
     */
    private fun runNextTest(tests: MutableList<Runnable>, infoView: TextView) {
        if (tests.size == 0) {
            infoView.text = "没有测试接口"
        } else {
            infoView.text = "剩余 ${tests.size} 个测试"
            val task = tests.removeAt(0)
            task.run()
        }
    }
}
