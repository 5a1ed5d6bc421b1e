package app.telrotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the host's part only. It starts the replacement server, starts the
 * app from its launcher, prints what the first screen shows and saves a picture of it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {
	@Test
	public void start() throws Exception {
		System.out.println("server: " + SERVER.baseUrl());
		TuiTuiMainActivity main = startApp();
		Activity tab = currentTab(main);
		System.out.println("screen: " + tab.getClass().getSimpleName());
		StringBuilder labels = new StringBuilder();
		for (int id : new int[] { R.id.main_shequ_text, R.id.main_zhaopengyou_text, R.id.main_weiyou_text, R.id.main_kongjian_text }) {
			labels.append(" [").append(((TextView) main.findViewById(id)).getText()).append("]");
		}
		System.out.println("tabs:" + labels);
		ListView list = tab.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("chat: " + ((TextView) row.findViewById(R.id.messagedetail_row_text)).getText());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("dialog: " + Shadows.shadowOf((AlertDialog) dialog).getTitle() + " / " + Shadows.shadowOf((AlertDialog) dialog).getMessage());
		} else if (dialog instanceof ProgressDialog && dialog.isShowing()) {
			System.out.println("dialog: " + Shadows.shadowOf(dialog).getTitle());
		}

		View screen = tab.getWindow().getDecorView();
		View bar = main.findViewById(R.id.main_tab);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight() + bar.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.WHITE);
		screen.draw(canvas);
		canvas.translate(0, screen.getHeight());
		bar.draw(canvas);
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start-screen.png");
	}
}
