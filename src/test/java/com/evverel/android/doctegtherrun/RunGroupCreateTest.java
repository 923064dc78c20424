/*
 * Drives founding a run group through its screens and checks what the backend saved by reading the
 * record out of server.store. The screens covered are the create screen with its checks and avatar
 * pick, the success screen's join setting and city, the group home's info tab leading to the edit
 * screen, and the 聚团 code lookup. Each step clicks views, takes the intent the screen started and
 * starts the next screen from it. The second test walks the refusals: empty or emoji names,
 * missing declaration or avatar, a second group by one leader, a missing city, and an empty or
 * unknown 聚团 code.
 */
package com.evverel.android.doctegtherrun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.activity.CreateRunGroupActivity;
import com.evverel.android.doctegtherrun.activity.CreateSuccessActivity;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.JuTuanActivity;
import com.evverel.android.doctegtherrun.activity.MyRunGroupActivity;
import com.evverel.android.doctegtherrun.activity.UpdateSuccessActivity;
import com.evverel.android.doctegtherrun.fragment.GroupInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A run group founded (name, declaration, avatar), then its city, join setting and 聚团 set and edited. */
public class RunGroupCreateTest extends GroupAppTest {

	@Test
	public void createThenEditGroup() {
		JSONObject me = loginAs("d1380000001", "d团长甲");
		String userId = me.getString("userId");

		MyRunGroupActivity my = start(MyRunGroupActivity.class, null);
		my.findViewById(R.id.tv_creat_run_group).performClick();
		// The create screen is started from the intent the list screen launched, so it sees
		// exactly the extras the app passed.
		Intent toCreate = started(my);
		assertEquals(CreateRunGroupActivity.class.getName(), toCreate.getComponent().getClassName());

		CreateRunGroupActivity create = start(CreateRunGroupActivity.class, toCreate);
		((EditText) create.findViewById(R.id.et_run_name)).setText("d晨跑团");
		((EditText) create.findViewById(R.id.et_run_declaration)).setText("每天五公里");
		// Without an avatar the confirm click stops at the 请选择跑团头像 toast, as the second test
		// shows.
		pickAvatar(create);
		create.findViewById(R.id.confirm_create).performClick();
		Intent toSuccess = started(create);
		assertEquals(CreateSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
		// Later asserts reread this same object after other screens have saved, so the store must
		// change its record in place.
		JSONObject group = inStore(() -> server.store.createdGroup(userId));
		assertEquals("d晨跑团", group.getString("groupName"));
		assertEquals("每天五公里", group.getString("groupTopic"));
		// The grpupImg value must be a key of server.store.files, which shows the cropped bitmap
		// was uploaded.
		assertTrue(server.store.files.containsKey(group.getString("grpupImg")));

		// the success screen: join setting "anyone" and the city from the picker
		CreateSuccessActivity success = start(CreateSuccessActivity.class, toSuccess);
		assertEquals("d晨跑团", text(success, R.id.tv_run_name));
		success.findViewById(R.id.rl_join_set).performClick();
		// tv_all_join is the "anyone" choice and is saved as groupSettingType "1", while
		// tv_sign_join later saves "0".
		clickInPopup(R.id.tv_all_join);
		clickInPopup(R.id.tv_confirm);
		success.findViewById(R.id.rl_address).performClick();
		// Confirming the city picker's dialog without choosing anything accepts what it shows by
		// default, here 陕西-西安.
		clickText(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("陕西-西安", text(success, R.id.tv_location));
		success.findViewById(R.id.tv_complete).performClick();
		// Waiting for the screen to finish lets the save request complete before the store record
		// is checked.
		waitFor(success::isFinishing);
		assertEquals("1", group.getString("groupSettingType"));
		assertEquals("陕西-西安", group.getString("groupLocation"));

		// the group home's info tab: its edit button opens the edit screen
		GroupHomeActivity homeScreen = openHome(group);
		// Switching to the re_four tab shows GroupInfoFragment, whose view tab() returns for the
		// checks below.
		homeScreen.onTabClicked(homeScreen.findViewById(R.id.re_four));
		View info = tab(homeScreen, GroupInfoFragment.class);
		waitFor(() -> "d晨跑团".equals(text(info, R.id.tv_run_name)));
		assertEquals("任何人", text(info, R.id.tv_join_set));
		info.findViewById(R.id.iv_more).performClick();
		Intent toUpdate = started(homeScreen);
		assertEquals(UpdateSuccessActivity.class.getName(), toUpdate.getComponent().getClassName());

		UpdateSuccessActivity update = start(UpdateSuccessActivity.class, toUpdate);
		// The edit screen loads the saved group first; waiting for its city shows the load is done
		// before any setting is changed.
		waitFor(() -> "陕西-西安".equals(text(update, R.id.tv_location)));
		update.findViewById(R.id.rl_join_set).performClick();
		clickInPopup(R.id.tv_sign_join);
		clickInPopup(R.id.tv_confirm);
		update.findViewById(R.id.tv_complete).performClick();
		waitFor(update::isFinishing);
		// Choosing tv_sign_join flips groupSettingType from "1" to "0", while the city, left
		// untouched, keeps its value.
		assertEquals("0", group.getString("groupSettingType"));
		assertEquals("陕西-西安", group.getString("groupLocation"));

		// 聚团: the code is looked up, confirmed and saved on the group
		update.findViewById(R.id.ll_jutuan).performClick();
		JuTuanActivity juTuan = start(JuTuanActivity.class, started(update));
		((EditText) juTuan.findViewById(R.id.et_run_code)).setText("10000001");
		juTuan.findViewById(R.id.commit_code).performClick();
		// Submitting the code looks it up and shows a confirmation dialog whose texts must include
		// 心内科 for this code.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("心内科"));
		confirm.findViewById(R.id.tv_confirm).performClick();
		waitFor(juTuan::isFinishing);
		// After the dialog's confirm and the screen's finish, the code is stored on the group as
		// groupDepid.
		assertEquals("10000001", group.getString("groupDepid"));
	}

	@Test
	public void createRejectsBadInput() {
		JSONObject me = loginAs("d1380000002", "d团长乙");
		CreateRunGroupActivity create = start(CreateRunGroupActivity.class, null);
		EditText name = create.findViewById(R.id.et_run_name), declaration = create.findViewById(R.id.et_run_declaration);
		View confirm = create.findViewById(R.id.confirm_create);

		// The checks run in a fixed order: empty name, name characters, declaration, avatar. Each
		// fix moves the toast on to the next rule.
		confirm.performClick();
		assertEquals("跑团名字不能为空", ShadowToast.getTextOfLatestToast());
		// The two escapes form one surrogate pair, which the name check refuses as a special
		// character.
		name.setText("d跑团\uD83C\uDFC3");
		confirm.performClick();
		assertEquals("跑团名字不能包含特殊字符", ShadowToast.getTextOfLatestToast());
		name.setText("d夜跑团");
		confirm.performClick();
		assertEquals("跑团宣言不能为空", ShadowToast.getTextOfLatestToast());
		declaration.setText("一起跑");
		confirm.performClick();
		assertEquals("请选择跑团头像", ShadowToast.getTextOfLatestToast());
		// Lets pending work run before the store is read, so the null shows that none of the
		// refused clicks created a group.
		waitFor(() -> true);
		assertNull(inStore(() -> server.store.createdGroup(me.getString("userId"))));

		// a user who already leads a group gets the backend's refusal
		pickAvatar(create);
		// Same screen, now with an avatar; the text still in the fields means this click passes
		// every check and creates the group.
		confirm.performClick();
		assertEquals(CreateSuccessActivity.class.getName(), started(create).getComponent().getClassName());
		JSONObject group = inStore(() -> server.store.createdGroup(me.getString("userId")));
		assertEquals("d夜跑团", group.getString("groupName"));
		CreateRunGroupActivity again = start(CreateRunGroupActivity.class, null);
		((EditText) again.findViewById(R.id.et_run_name)).setText("d第二团");
		((EditText) again.findViewById(R.id.et_run_declaration)).setText("再来");
		pickAvatar(again);
		again.findViewById(R.id.confirm_create).performClick();
		// The refusal arrives only as a toast; the screen stays open with nothing started, and the
		// count below shows the store still holds one group created by this user.
		waitFor(() -> "您已经创建过了，一个用户只能创建一个跑团".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(1L, (long) inStore(() -> server.store.groups.values().stream().filter(g -> me.getString("userId").equals(g.getString("createUser"))).count()));

		// the success screen keeps the user until a city is set; an unknown 聚团 code is refused
		CreateSuccessActivity success = start(CreateSuccessActivity.class, new Intent()
				.putExtra("groupId", group.getString("groupId")).putExtra("name", "d夜跑团").putExtra("declaration", "一起跑"));
		// Started with only groupId, name and declaration extras, the success screen has no city,
		// so complete is refused and the screen stays.
		success.findViewById(R.id.tv_complete).performClick();
		assertEquals("请设置群所在地", ShadowToast.getTextOfLatestToast());
		assertFalse(success.isFinishing());
		JuTuanActivity juTuan = start(JuTuanActivity.class, new Intent().putExtra("runGroupId", group.getString("groupId")));
		// An empty code is caught on the screen itself.
		juTuan.findViewById(R.id.commit_code).performClick();
		assertEquals("您输入的聚团编号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) juTuan.findViewById(R.id.et_run_code)).setText("99990000");
		// 99990000 matches nothing, so the 聚团编号不存在 reply is toasted, the screen stays open and
		// groupDepid stays empty.
		juTuan.findViewById(R.id.commit_code).performClick();
		waitFor(() -> "聚团编号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(juTuan.isFinishing());
		assertEquals("", group.getString("groupDepid"));
	}

	/** The avatar sheet's gallery choice, the picture picked and then cropped, as the system screens answer. */
	private static void pickAvatar(CreateRunGroupActivity create) {
		create.findViewById(R.id.rl_camera_group).performClick();
		clickInPopup(R.id.tv_show_pic);
		Intent pick = shadowOf(create).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with a file URI makes the screen start the crop action next. The
		// crop's 160 by 160 bitmap in the "data" extra becomes the avatar uploaded on confirm.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/pic.jpg")));
		Intent crop = shadowOf(create).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(create).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
	}
}
