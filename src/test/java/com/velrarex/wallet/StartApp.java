/*
 * Runs the app under Robolectric to capture one screen as a PNG. It starts StandIns, adds and
 * selects a wallet, opens the chosen activity through open, and can click a view by its text and
 * follow the click to a new activity or a dialog. It then draws that screen into a bitmap. open
 * and settle work together, because every screen that is opened or clicked needs its main looper
 * run and its requests answered before it is drawn.
 */
package com.velrarex.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.velrarex.stubs.server.StandIns;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.wallet.WalletUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.tron.walletserver.Wallet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's host: starts the stand-in back end and TRON node, then the launcher, or the activity
 * named by -Dactivity, in Robolectric and saves a screenshot of its screen to target/screenshot.png;
 * with -Dclick, of the page or popup that clicking the clickable view showing that text opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    StandIns.start();
    Wallet wallet = new Wallet();
    // The -Dwallet address, or the default one; addWallet also selects it, so getSelectedWallet
    // below returns this wallet.
    wallet.setAddress(System.getProperty("wallet", "TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP"));
    WalletUtils.addWallet(wallet);
    String name = System.getProperty("activity");
    // With no -Dactivity, or an empty one, the package's launch intent is used; otherwise the
    // named class is targeted directly.
    Intent intent = name == null || name.isEmpty()
        ? RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
        : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
    // This activity gets its extras here: the token from assets_main.json whose short name equals
    // -Dtoken, plus the selected wallet's address as both account and GasFree address; with no
    // such token, get throws NoSuchElementException.
    if (name != null && name.endsWith("GasFreeTokenDetailActivity")) {
      String address = WalletUtils.getSelectedWallet().getAddress();
      TokenBean[] tokens = new Gson().fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("assets_main.json")), TokenBean[].class);
      intent.putExtra("TRC", Arrays.stream(tokens).filter(t -> t.getShortName().equals(System.getProperty("token"))).findFirst().get())
          .putExtra("key_account_address", address).putExtra("key_gas_free_address", address);
    }
    Activity activity = open(intent);
    View root = activity.getWindow().getDecorView();
    View popup = null;
    String click = System.getProperty("click");
    if (click != null && !click.isEmpty()) {
      ArrayList<View> views = new ArrayList<>();
      root.findViewsWithText(views, click, View.FIND_VIEWS_WITH_TEXT);
      // The first clickable view among those showing the text is clicked; if there is none, get
      // throws and no screenshot is written.
      views.stream().filter(View::isClickable).findFirst().get().performClick();
      settle();
      // If the click started an activity, that activity is opened and drawn instead of the first
      // screen; otherwise the latest dialog becomes the popup.
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) {
        root = open(next).getWindow().getDecorView();
      } else {
        popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    root.draw(canvas);
    if (popup != null) { // over the dimmed screen, where its window's gravity puts it
      Rect frame = new Rect();
      // Gravity.apply places a box of the popup's size inside the screen's bounds according to the
      // window's gravity; a centered 300 by 200 dialog on the 720 by 1280 screen lands at left
      // 210, top 540.
      Gravity.apply(((WindowManager.LayoutParams) popup.getLayoutParams()).gravity, popup.getWidth(), popup.getHeight(),
          new Rect(0, 0, root.getWidth(), root.getHeight()), frame);
      canvas.drawColor(0x80000000);
      canvas.translate(frame.left, frame.top);
      popup.draw(canvas);
    }
    // The path is relative to the process's working directory, and each run overwrites the file.
    File file = new File("target/screenshot.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file);
  }

  private static Activity open(Intent intent) throws Exception {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    settle();
    return activity;
  }

  private static void settle() throws InterruptedException {
    // The first idle runs posted work that may start requests, the sleep gives their answers time
    // to arrive, and the second idle runs the callbacks they post back to the main thread.
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(1000); // lets the screen's requests answer
    shadowOf(Looper.getMainLooper()).idle();
  }
}
