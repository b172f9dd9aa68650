package com.velrarex.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.velrarex.stubs.server.StandIns;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.wallet.WalletUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.tron.walletserver.Wallet;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.tron.walletserver.Wallet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The app's host: starts the stand-in back end and TRON node, then the launcher, or the activity
 * named by -Dactivity, in Robolectric and saves a screenshot of its screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    StandIns.start();
    Wallet wallet = new Wallet();
    wallet.setAddress(System.getProperty("wallet", "TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP"));
    WalletUtils.addWallet(wallet);
    String name = System.getProperty("activity");
    Intent intent = name == null || name.isEmpty()
        ? RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
        : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
    if (name != null && name.endsWith("GasFreeTokenDetailActivity")) {
      String address = WalletUtils.getSelectedWallet().getAddress();
      TokenBean[] tokens = new Gson().fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("assets_main.json")), TokenBean[].class);
      intent.putExtra("TRC", Arrays.stream(tokens).filter(t -> t.getShortName().equals(System.getProperty("token"))).findFirst().get())
          .putExtra("key_account_address", address).putExtra("key_gas_free_address", address);
    }
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(1000); // lets the screen's requests answer
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File("target/screenshot.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot of " + cls.getName() + ": " + file);
  }
}
