/*
 * Shows one video meeting room and lets the user toggle the speaker, microphone and camera.
 * onCreate wires the controls, creates the room events listener and, after one second, requests
 * the room's member info through MeetingInfoCallback. joinRoom2 runs only after onPermissionResult
 * reports a grant for permissionRequestCode. It starts the RTC engine, previews the local camera
 * in selfInfo, joins roomId, publishes the default streams and subscribes to remote users that
 * match an entry in memberViews. room stays null until the join succeeds, and every control
 * ignores taps until then; onDestroy leaves the room through LeaveRoomCallback.
 */
package com.fennovia.android.ui.message

import app.chat.text.CommonUtils
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.BaseActivity
import app.api.ApiConfig
import app.conversation.LeaveRoomCallback
import app.conversation.MeetingInfoCallback
import app.conversation.MeetingRoomListener
import app.conversation.MeetingVideoRunnable
import app.conversation.PublishResultCallback
import app.conversation.SubscribeCallback
import app.zalnovo.Logger
import app.chat.text.MainHandlerHolder.mainHandler
import cn.rongcloud.rtc.api.RCRTCConfig
import cn.rongcloud.rtc.api.RCRTCEngine
import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.RCRTCRoom
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener
import cn.rongcloud.rtc.api.stream.RCRTCInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCParamsType
import cn.rongcloud.rtc.base.RCRTCStreamType
import cn.rongcloud.rtc.base.RTCErrorCode

import com.fennovia.android.R
import com.fennovia.android.bean.MeetingRoomId
import com.fennovia.android.bean.MeetingRoomInfoBean
import com.fennovia.android.ui.widget.top_area.TopBlackAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList

class MeetingActivity : BaseActivity()
{

    /**
     * Binds one member to an inflated item view, setting avatar and name at once, and holds the
     * member's remote user and video view so they can be unsubscribed and removed later.
     */
    inner class MemberView(val member: MeetingRoomInfoBean.Member, view: View)
    {
        val videoContainer: FrameLayout = view.findViewById(R.id.video_container)
        val avatarView: SimpleDraweeView = view.findViewById(R.id.avatar)
        val nameView: TextView = view.findViewById(R.id.name)
        /**
         * Set in joinRoom2 when a remote user's id equals member.usrid; null means nothing was
         * subscribed for this member.
         */
        var remoteUser: RCRTCRemoteUser? = null
        var videoView: RCRTCVideoView? = null

        init
        {
            CommonUtils.setImage(ApiConfig.resolveApiUrl(member.pic), avatarView)
            nameView.text = member.name
        }

        /**
         * Remembers the added view so detachVideo removes exactly this one.
         */
        fun attachVideo(videoView: RCRTCVideoView)
        {
            videoContainer.addView(videoView)
            this.videoView = videoView
        }

        fun detachVideo()
        {
            // Does nothing when no view is attached, so a second call only clears the field again.
            videoView?.also { videoContainer.removeView(it) }
            videoView = null
        }

        fun unsubscribeStreams()
        {
            // Unsubscribes every stream of the remote user through the joined room's local user;
            // with no room nothing is unsubscribed, but remoteUser is still cleared.
            remoteUser?.also { remoteUser ->
                room?.localUser?.unsubscribeStreams(remoteUser.getStreams(), null)
            }
            remoteUser = null
        }
    }

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var inflater: LayoutInflater
    lateinit var topArea: TopBlackAreaLayout
    lateinit var selfInfo: MemberView
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting)
        // roomId must be set here, before the delayed member fetch and joinRoom2 read it.
        roomId = stringParam
        inflater = layoutInflater
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { refreshMeetingList(this@MeetingActivity) }
        topArea = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.rightImageView.setImageResource(R.drawable.icon_video_close)
        topArea.rightImageView.setOnClickListener { finish() }
        topArea.let { applyTopPadding(refreshLayout, it, it) }

        // controller
        val speakerImageView = findViewById<ImageView>(R.id.icon_audio)
        val micImageView = findViewById<ImageView>(R.id.icon_microphone)
        val cameraImageView = findViewById<ImageView>(R.id.icon_camera)
        findViewById<View>(R.id.mute_audio).setOnClickListener {
            // Taps before a successful join do nothing, because room is only assigned in
            // joinRoom2's onSuccess.
            if (room == null)
                return@setOnClickListener
            speakerMuted = !speakerMuted
            // The speaker flag is inverted for the engine: the first tap sets speakerMuted to true
            // and calls enableSpeaker(false).
            RCRTCEngine.getInstance().enableSpeaker(!speakerMuted)
            speakerImageView.setImageResource(
                if (speakerMuted) R.drawable.icon_video_sound_off
                else R.drawable.icon_video_sound_on
            )
        }
        findViewById<View>(R.id.microphone).setOnClickListener {
            if (room == null)
                return@setOnClickListener
            micEnabled = !micEnabled
            val engine = RCRTCEngine.getInstance()
            val stream = engine.defaultAudioStream
            // The first tap turns micEnabled to false and calls setMicrophoneDisable(true).
            stream.setMicrophoneDisable(!micEnabled)
            micImageView.setImageResource(
                if (micEnabled) R.drawable.icon_video_microphone_on
                else R.drawable.icon_video_microphone_off
            )
        }
        findViewById<View>(R.id.camera).setOnClickListener {
            if (room == null)
                return@setOnClickListener
            // cameraOn starts as true to match joinRoom2 starting the camera, so the first tap
            // stops it.
            cameraOn = !cameraOn
            if (cameraOn) {
                RCRTCEngine.getInstance().defaultVideoStream.startCamera(null)
            } else {
                RCRTCEngine.getInstance().defaultVideoStream.stopCamera()
            }
            cameraImageView.setImageResource(
                if (cameraOn) R.drawable.icon_video_camera_on
                else R.drawable.icon_video_camera_off
            )
        }

        // Must be created here, because joinRoom2 registers this lateinit listener on the room.
        roomEventsListener = MeetingRoomListener(this)
        // The spinner is shown right away, while the first fetch is posted to run 1000 ms later on
        // the main handler.
        refreshLayout.isRefreshing = true
        mainHandler.postDelayed(object: Runnable {
            override fun run() {
                refreshMeetingList(this@MeetingActivity)
            }
        }, 1000)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Leaves the room even if no join ever succeeded; the result goes to LeaveRoomCallback
        // built with this activity.
        RCRTCEngine.getInstance().leaveRoom(LeaveRoomCallback(this))
    }

    private fun refreshMeetingList(activity: MeetingActivity)
    {
        // Once member views exist, a pull only stops the spinner, so the member info is fetched
        // until views are built and then never again.
        if (activity.memberViews.size > 0) {
            activity.refreshLayout.isRefreshing = false
            return
        }
        // The response is handled by MeetingInfoCallback, which receives the activity.
        activity.enqueueCall(
            ApiConfig.groupApi.getMeetingRoomInfo(MeetingRoomId(activity.roomId)),
            MeetingInfoCallback(activity))
    }

    var micEnabled = true
    var cameraOn = true
    var roomId = ""
    val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * onPermissionResult joins only when a result carries this code and is granted; a denial
     * leaves the room unjoined and the controls inactive.
     */
    val permissionRequestCode = 200

    override fun onPermissionResult(requestCode: Int, granted: Boolean)
    {
        if (requestCode == permissionRequestCode && granted)
            joinRoom2()
    }

    /**
     * Steps run in this order: engine init, video config, local preview, camera start, then the
     * join.
     */
    fun joinRoom2()
    {
        // init engine
        val config = RCRTCConfig.Builder.create()
            .enableHardwareDecoder(true)
            .enableHardwareEncoder(true)
            .build()
        RCRTCEngine.getInstance().init(getApplicationContext(), config)

        // setup stream
        val videoConfig = RCRTCVideoStreamConfig.Builder.create()
            .setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_480)
            .setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_15)
            .setMinRate(200)
            .setMaxRate(900)
            .build()
        // The local video is set to 480x480 at 15 fps, with a rate between 200 and 900.
        RCRTCEngine.getInstance().defaultVideoStream.setVideoConfig(videoConfig)

        // create view for preview
        val videoView = RCRTCVideoView(applicationContext)
        RCRTCEngine.getInstance().defaultVideoStream.setVideoView(videoView)
        // selfInfo is lateinit, so it must be assigned before this method runs or this line
        // throws.
        selfInfo.attachVideo(videoView)
        RCRTCEngine.getInstance().defaultVideoStream.startCamera(null)

        // join room
        RCRTCEngine.getInstance().joinRoom(roomId, object: IRCRTCResultDataCallback<RCRTCRoom>() {
            override fun onSuccess(room: RCRTCRoom)
            {
                // Assigning room here is what enables the speaker, microphone and camera toggles.
                this@MeetingActivity.room = room
                RCRTCEngine.getInstance().enableSpeaker(true)
                room.apply {
                    registerRoomListener(roomEventsListener)

                    // publish audio and video stream
                    localUser.publishDefaultStreams(PublishResultCallback())

                    // subscribe other user
                    remoteUsers?.also { remoteUsers ->
                        val allToSubscribe = ArrayList<RCRTCInputStream>()
                        remoteUsers.forEach { remoteUser ->
                            val memberView = memberViews.find { it.member.usrid == remoteUser.getUserId() }
                            memberView?.also { memberView ->
                                memberView.remoteUser = remoteUser
                                remoteUser.getStreams()?.also { streams ->
                                    allToSubscribe.addAll(streams)
                                    streams.forEach { stream ->
                                        if (stream.getMediaType() == RCRTCMediaType.VIDEO
                                            && stream is RCRTCVideoInputStream) {
                                            // Only video streams that are RCRTCVideoInputStream
                                            // get a view of their own.
                                            stream.setStreamType(RCRTCStreamType.NORMAL)
                                            val vv = RCRTCVideoView(applicationContext)
                                            stream.setVideoView(vv)
                                            // MeetingVideoRunnable attaches the view through
                                            // runOnUiThread, so the container changes on the main
                                            // thread whatever thread delivers onSuccess.
                                            this@MeetingActivity.runOnUiThread(
                                                MeetingVideoRunnable(
                                                    memberView,
                                                    vv
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // One subscribe call covers all matched users; if nothing matched, the
                        // list is empty.
                        localUser.subscribeStreams(allToSubscribe, SubscribeCallback())
                    }
                }
            }

            override fun onFailed(errorCode: RTCErrorCode)
            {
                // A failed join is only logged with the error reason; room stays null, so the
                // controls stay inactive.
                Logger.config.log("加入房间失败：${errorCode.getReason()}")
            }
        })
    }

    var room: RCRTCRoom? = null
    lateinit var roomEventsListener: IRCRTCRoomEventsListener
    var speakerMuted = false
    /**
     * Members of the room as returned by the member info request.
     */
    val members = ArrayList<MeetingRoomInfoBean.Member>()
    /**
     * Serves both as the guard in refreshMeetingList and as the lookup for matching remote users
     * by id.
     */
    val memberViews = ArrayList<MemberView>()
}
