/*
 * The menu is requested once when the screen is created, while the header is redrawn from the
 * cached user on every resume, so a login or logout made elsewhere shows on return. The reply is
 * parsed as a list, sorted, then split to feed the grid and list adapters. The lifecycle methods
 * register the screen with AppState on resume and remove it on destroy, under one name.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.Person_gv;
import com.Adapter.Person_lvadapter;
import com.MyApplication.AppBaseActivity;
import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.domain.PersonUiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.utils.SortUtils;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Me" tab: the user's avatar, nickname and signature (or the login entry), the two task tiles
 * and the menu rows. The menu comes from the server (group 0 are the tiles, the other groups the
 * rows), sorted by group and then by sort id.
 */
public class Personal_center extends AppBaseActivity {

	private ImageView avatarView;
	private TextView nameText;
	private TextView signatureText;
	private TextView loginText;
	private GridView taskGrid;
	private ListView menuList;
	/**
	 * Editor for the "phone_move" preferences; each resume sets last_end there to "0".
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		avatarView = (ImageView) findViewById(R.id.person_avatar);
		nameText = (TextView) findViewById(R.id.person_name);
		signatureText = (TextView) findViewById(R.id.person_signature);
		loginText = (TextView) findViewById(R.id.person_login);
		taskGrid = (GridView) findViewById(R.id.person_gv);
		menuList = (ListView) findViewById(R.id.person_lv);
		nameText.setTextSize(ScreenMetrics.getHeightUnit40());
		signatureText.setTextSize(ScreenMetrics.getHeightUnit50());
		loginText.setTextSize(ScreenMetrics.getHeightUnit45());
		loginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Personal_center.this, LoginActivity.class));
			}
		});
		editor = getSharedPreferences("phone_move", MODE_PRIVATE).edit();
		getMenu();
	}

	private void getMenu() {
		new HttpRequestTask("", new HttpRequestTask.ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				List<PersonUiBean> menu = null;
				try {
					menu = new Gson().fromJson(response, new TypeToken<List<PersonUiBean>>() {
					}.getType());
				} catch (Exception e) {
				}
				// A reply Gson cannot parse, or one that yields null such as an empty body, goes
				// to onFailure and shows the toast.
				if (menu == null) {
					onFailure();
					return;
				}
				// Sorting first means the tiles and the rows each keep the sorted order after the
				// split.
				SortUtils.sortNumber(menu);
				List<PersonUiBean> tiles = new ArrayList<PersonUiBean>();
				List<PersonUiBean> rows = new ArrayList<PersonUiBean>();
				for (PersonUiBean item : menu) {
					if (item.getGroup() == 0) {
						tiles.add(item);
					} else {
						rows.add(item);
					}
				}
				// One column per tile puts all tiles in a single row; the max keeps at least one
				// column, so no tiles gives 1.
				taskGrid.setNumColumns(Math.max(tiles.size(), 1));
				taskGrid.setAdapter(new Person_gv(Personal_center.this, tiles));
				menuList.setAdapter(new Person_lvadapter(Personal_center.this, rows));
			}

			@Override
			public void onFailure() {
				Toast.makeText(Personal_center.this, getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
			}
		}).execute(ApiUrls.personalCenterUrl);
	}

	/** The header follows the cached user, which the login, profile and logout screens change. */
	private void showUser() {
		// A cached user name counts as logged in: the signature shows and the login link hides.
		if (UserInfoUtil.getUserName(this) != null) {
			nameText.setText(UserInfoUtil.getUserNiceName(this));
			signatureText.setText(UserInfoUtil.getUsersignature(this));
			signatureText.setVisibility(View.VISIBLE);
			loginText.setVisibility(View.GONE);
			Bitmap avatar = null;
			try {
				// The picture is stored as Base64 text; a decode error, or bytes that are not an
				// image, leave avatar null, and the default picture is shown.
				byte[] bytes = Base64.decode(UserInfoUtil.getUserPic(this), Base64.DEFAULT);
				avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (Exception e) {
			}
			if (avatar != null) {
				avatarView.setImageBitmap(avatar);
			} else {
				avatarView.setImageResource(R.drawable.myinfo_personal);
			}
		} else {
			nameText.setText(getString(R.string.visitor));
			signatureText.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
			avatarView.setImageResource(R.drawable.myinfo_personal);
		}
	}

	@Override
	protected void onResume() {
		// The name added here is the one onDestroy removes, so the two must match.
		AppState.addFunction("个人中心");
		AppState.onUserLogin();
		editor.putString("last_end", "0");
		// commit writes the change at once, before the header is refreshed.
		editor.commit();
		showUser();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppState.removeFunction("个人中心");
		super.onDestroy();
	}
}
