/*
 * Receives callbacks from the Getui push SDK through GTIntentService; apart from transmitted
 * payloads and command results, the callbacks only log, store the context, or do nothing. Each
 * payload is acknowledged to the push service, decoded to a string, parsed as JSON, and passed to
 * handlePushMsg. There it becomes a system notification whose tap target depends on its "type"
 * field, plus a saved MessageResult record. IOUtils.pushTag is incremented for each payload and
 * used as both the notification id and the PendingIntent request code. After saving, a
 * shared-preferences flag is set and a "pushMessage" broadcast goes out.
 */
package com.mitenor.employee.manager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.mitenor.employee.R;
import com.mitenor.employee.bean.MessageResult;
import com.mitenor.employee.ui.activity.course.FeedBackNewActivity;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;
import com.mitenor.employee.ui.activity.me.MessageActivity;
import com.mitenor.employee.utils.IOUtils;
import com.mitenor.employee.utils.L;
import com.mitenor.employee.utils.SharedPrefsUtil;
import com.mitenor.employee.utils.TimeUtil;

/**
 * 接收个推推送消息，并生成通知和消息记录
 */
public class EmployeeIntentService extends GTIntentService {
	/**
	 * These values belong to the last push handled; they are fields rather than locals, so each
	 * push overwrites those of the one before.
	 */
	private String comment;
	/**
	 * Set by onReceiveMessageData before any payload is handled, because handlePushMsg needs it
	 * for the notification service, intents and broadcast.
	 */
	private Context context;
	private String digest;
    private String objId;
    private String coursePlanType;
    private String grade;
    private String startTime;


    private static final String TAG = "GetuiSdkDemo";
    private static  int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    	this.context = context;
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The result is only logged, so handling goes on whether or not the acknowledgement
        // succeeded.
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        // A missing or empty payload is only logged: no counter increment, no notification and no
        // record.
        if (payload == null || payload.length == 0) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            // Incremented before handling so the new value identifies this push's notification and
            // PendingIntent; a repeated value would replace an earlier notification and its
            // intent.
            IOUtils.pushTag++;
            sendMessage(data,0);
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
    	this.context = context;
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // The action code selects the cast: 10009 is handled as a tag-setting result and 10006 as
        // a feedback result; any other action is only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

	}

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // Codes not listed below keep this default text.
        String text = "设置标签失败, 未知异常";
        // The code must be numeric text, because a null or non-numeric code makes Integer.valueOf
        // throw here.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj=data;
		   L.d("---推送得到的--"+data);

		// The parsed object goes straight to handlePushMsg, which reads its fields by key.
		JSONObject pushJb = JSON.parseObject(data);
		handlePushMsg(pushJb);
    }

	// 处理推送信息
	private void handlePushMsg(JSONObject pushJb)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		// 获取 type ，判断推送的类别
		String type = (String) pushJb.get("type");
		// A missing or empty type drops the push entirely: no notification, no record and no
		// broadcast.
		if (type != null && !"".equals(type)) {
			// 获取 title+content+跳转界面
			String title = (String) pushJb.get("title");
			String content = (String) pushJb.get("content");
			// 存入数据库显示的字段
			String messageTime = null;
			// Falls back to the current time from TimeUtil when the push has no messageTime; a
			// value that is present must be a String or the cast fails.
			if(pushJb.get("messageTime") ==null){
				messageTime =TimeUtil.getStringDate2();
			}else{
				messageTime = (String) pushJb.get("messageTime");
			}

			MessageResult record = new MessageResult();

			PendingIntent pi;

			if(type.equals("comment")){
			grade = (String) pushJb.get("lessonPreparationGrade");
			comment = (String) pushJb.get("studentcomment");
			Intent intentComment = new Intent(context, FeedBackNewActivity.class);
			intentComment.putExtra("tag", "tag");
			// The grade must be numeric text, since Integer.parseInt throws on null or other text;
			// "4" passes on as 4.
			intentComment.putExtra("lessonPreparationGrade", Integer.parseInt(grade));
			intentComment.putExtra("userComment", comment);
			pi = PendingIntent.getActivity(context, IOUtils.pushTag, intentComment, PendingIntent.FLAG_CANCEL_CURRENT);
			//图标保存为评分等级
			record.setIcon(grade);
			//h5为评论的内容
			record.setHref(comment);
			}else if(type.equals("feedback")){
				// String.valueOf turns a numeric field into text, so 5 becomes "5"; a missing key
				// gives "null", which parseInt below rejects.
				grade = String.valueOf(pushJb.get("teacherGrade"));
				comment = (String) pushJb.get("teacherFeedback");
				Intent intentFeedback = new Intent(context, FeedBackNewActivity.class);
				intentFeedback.putExtra("teacherGrade", Integer.parseInt(grade));
				intentFeedback.putExtra("userComment", comment);
				pi = PendingIntent.getActivity(context, IOUtils.pushTag, intentFeedback, PendingIntent.FLAG_CANCEL_CURRENT);
				//图标保存为评分等级
				record.setIcon(grade);
				//h5为评论的内容
				record.setHref(comment);
			}else if(type.equals("note")){
				// digest must arrive as a JSON integer; a missing key or a string value makes this
				// cast or toString fail.
				digest =((Integer) pushJb.get("digest")).toString();
				objId=(String) pushJb.get("objId");
				startTime = (String) pushJb.get("startTime");
				coursePlanType = (String) pushJb.get("coursePlanType");
				Intent intentNote = new Intent(context, PaikeInfoActivity.class);
				intentNote.putExtra("coursePlanId", digest);
				intentNote.putExtra("objId", objId);
				intentNote.putExtra("startTime", startTime);
				intentNote.putExtra("coursePlanType", coursePlanType);
				intentNote.putExtra("from", "push");
				pi = PendingIntent.getActivity(context, IOUtils.pushTag, intentNote, PendingIntent.FLAG_CANCEL_CURRENT);
				//保存的digest的值----是coursePlanId
				record.setDigest(digest);
				//h5保存的是课程计划类型
				record.setHref(coursePlanType);
				//图标 保存的是 objId,startTime

				record.setIcon(objId+","+startTime);
			}else{
				// Any other non-empty type opens MessageActivity, and its record gets only the
				// common fields set below.
				Intent intentMessage = new Intent(context, MessageActivity.class);
				pi = PendingIntent.getActivity(context, IOUtils.pushTag, intentMessage, PendingIntent.FLAG_CANCEL_CURRENT);
			}

			// Built the same way for every type, with only the tap intent differing; auto-cancel
			// removes it once it is tapped.
			Notification notification = new Notification.Builder(context)
					.setContentTitle(title)
					.setContentText(content)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentIntent(pi)
					.setOngoing(false)
					.setAutoCancel(true)
					.build();

			// Uses the same pushTag value as the PendingIntent request code, so a later push with
			// a new tag adds a notification instead of replacing this one.
			nm.notify(IOUtils.pushTag, notification);

			// 存入数据库
			record.setTitle(title);
			record.setContent(content);
			record.setMessageTime(messageTime);
			record.setIsread(false);
			// The common fields are filled and the record is saved for every type, after the
			// notification has been posted.
			record.setType(type);
			//保存集合
			IOUtils.saveMsg(record);
			//更新tv
			SharedPrefsUtil.putValue("message_flag", "true", "message_flag");
			//发送广播
			Intent rec = new Intent("pushMessage");
			// Sent last, after the record is saved and the message flag is set.
			context.sendBroadcast(rec);
		}

	}
}
