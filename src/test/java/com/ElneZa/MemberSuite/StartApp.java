/*
 * Starts Home, waits for the profile to load, prints the visible views of its window as an
 * indented tree and saves a PNG of the screen under target.
 */
package com.ElneZa.MemberSuite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ElneZa.MemberSuite.Member.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Not a test: starts the app against the server's stand-in (mvn -q test -Dtest=StartApp), prints Home's
 * view tree and writes target/app.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AppTestBase.idleUntil(() -> User.EMAIL != null);
        View root = home.getWindow().getDecorView();
        print(root, "");
        // The native graphics mode set on the class lets draw produce real pixels, and the
        // laid-out size of the decor view sets the size of the image.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream png = new FileOutputStream("target/app.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Profile loaded for " + User.EMAIL + "; screen written to target/app.png");
    }

    private static void print(View view, String indent) {
        // A view without an id prints no name, and only TextViews print their text, in quotes.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Hidden views are not printed, but their children are still visited with a deeper indent,
        // so a visible child of a hidden parent still appears.
        if (view.getVisibility() == View.VISIBLE)
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
