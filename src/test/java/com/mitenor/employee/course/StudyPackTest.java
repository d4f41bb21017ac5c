package com.mitenor.employee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.github.barteksc.pdfviewer.PDFView;
import com.mitenor.employee.R;
import com.mitenor.employee.ui.activity.detailinfo.PaikeInfoActivity;

import org.junit.Test;

import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** J43 the study materials (the PDF, 发送 for a teacher), J44 the preview video. */
public class StudyPackTest extends CourseScreens {

	/** Taps a study-pack row of the plan: the screen it opens, with its PDF loaded if it has one. */
	private Activity openPack(PaikeInfoActivity info, int row) {
		click(info, row);
		Activity pack = openNext();
		settle(pack);
		PDFView pdf = pack.findViewById(R.id.course_pdf);
		// Returns at once on a screen without a PDF view (the video), on a pack with no file, or
		// once the single page of the fixture PDF has loaded.
		waitFor(() -> pdf == null || shown(pack, R.id.rl_nodata_bg) || pdf.getPageCount() == 1);
		return pack;
	}

	@Test
	public void studyMaterialShownAndSent() {
		Activity pack = openPack(openPlan(login(TEACHER), -2, "张三"), R.id.rl_course_keqianzuoye);
		assertEquals("课前作业", text(pack, R.id.tv_wap_title));
		assertEquals(1, ((PDFView) pack.findViewById(R.id.course_pdf)).getPageCount());
		click(pack, R.id.bt_browse_post);
		settle(pack);
		assertEquals("发送成功!", lastToast());
		// A sent pack hides 发送, so it cannot be sent twice from this screen.
		assertFalse(shown(pack, R.id.bt_browse_post));
		JSONArray packs = detail(lesson(-2, "张三")).getJSONArray("studyPackDetail");
		// Checks the server record as stored; sutdypackType is the field's name as the server
		// spells it.
		assertEquals("1", packs.getJSONObject(0).getString("sutdypackType"));
		assertEquals("0", packs.getJSONObject(0).getString("isDelivered"));
	}

	/** 发送 offline, and a pack whose file the server lacks: the screen says so and puts its spinner away. */
	@Test
	public void offlineSendAndMissingFileSaySo() {
		Activity pack = openPack(openPlan(login(TEACHER), -2, "张三"), R.id.rl_course_keqianzuoye);
		network(false);
		click(pack, R.id.bt_browse_post);
		// The spinner must be gone right after the failed send, without waiting, and 发送 must stay
		// available for a retry.
		assertFalse(spinning());
		assertEquals("网络不给力，请检查网络", lastToast());
		assertTrue(shown(pack, R.id.bt_browse_post));
		network(true);
		// Reopens the same pack with a file name the server does not have.
		open(new Intent(pack.getIntent()).putExtra("url", "none.pdf"));
		waitFor(() -> !spinning());
		assertEquals("数据请求失败", lastToast());
	}

	@Test
	public void previewVideo() {
		Activity video = openPack(openPlan(login(TEACHER), -1, "张三"), R.id.rl_course_yuxishipin);
		assertEquals("函数图像", text(video, R.id.tv_video_titlecontent));
		assertFalse(shown(video, R.id.rl_nodata_bg));
		JCVideoPlayerStandard player = video.findViewById(R.id.course_jcvideo);
		// the thumbnail (the video's first frame): the image loader hands it over after a 200 ms batch
		waitFor(() -> {
			// Advances the clock 200 ms on each poll so the loader's batch gets delivered.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return player.ivThumb.getDrawable() != null;
		});
	}

	@Test
	public void sendOnlyForTeacherAndUnsent() {
		PaikeInfoActivity info = openPlan(login(TEACHER), -20, "张三");
		assertEquals("已发送", text(info, R.id.tv_kehouzuoye_tatus));
		Activity pack = openPack(info, R.id.rl_course_kehouzuoye);
		assertEquals(1, ((PDFView) pack.findViewById(R.id.course_pdf)).getPageCount());
		assertFalse(shown(pack, R.id.bt_browse_post));
		info = openPlan(login(STAFF), -2, "张三");
		// Staff may view a pack but get no 发送.
		assertFalse(shown(openPack(info, R.id.rl_course_keqianzuoye), R.id.bt_browse_post));
		pack = openPack(info, R.id.rl_course_beikebiji);
		assertTrue(shown(pack, R.id.rl_nodata_bg));
		assertEquals("暂无备课笔记", text(pack, R.id.tv_browse_zanwu));
		assertFalse(shown(pack, R.id.bt_browse_post));
		// The lesson six days back has no preview video, so its screen shows the no-data
		// background.
		assertTrue(shown(openPack(openPlan(-6, "张三"), R.id.rl_course_yuxishipin), R.id.rl_nodata_bg));
	}
}
