/*
 * Shows one status text as a styled card in a pager, and hosts the actions the user can take on
 * it. onCreateView reads the shared list statuslistActivity.statusItems and picks the entry at the
 * "position" argument. It splits that entry at ']' into an id and the shown text, then applies the
 * background, style and size modes held in SinglestatusActivity's static fields. The five buttons
 * get listener objects that call back into this fragment, for example to check favourites or to
 * render the card into a JPEG with saveStatusImage.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.activity.SinglestatusActivity;
import shiv.apps.picforwhatsapp.activity.statuslistActivity;
import shiv.apps.picforwhatsapp.storage.FavoritesStore;

public class StatusItemFragment extends Fragment {

    /**
     * Static, so every instance and other classes see the same list; onCreateView points it at
     * statuslistActivity.statusItems.
     */
    public static ArrayList<String> statusTexts = new ArrayList<>();
    public TextView titleView;
    Typeface typeface;
    /**
     * Both hold the "position" argument; index is a copy kept for the listeners.
     */
    int position;
    int index;
    ImageButton downloadButton;
    ImageButton whatsappButton;
    ImageButton likeButton;
    ImageButton copyButton;
    ImageButton shareButton;
    String statusId;
    private CardView cardView;
    String statusEntry;
    String pendingStatus;
    String pendingCaption;
    FavoritesStore favoritesStore;

    /**
     * Runs a blocking HTTP GET and returns the body as text. On the main thread it works only
     * because onCreateView relaxes the StrictMode thread policy.
     */
    String downloadText(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * The position travels in the arguments Bundle, so the fragment can read it again after the
     * system recreates it.
     */
    public static Fragment newInstance(int position) {
        Fragment f = new StatusItemFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.status_item_viewpager, container, false);
        cardView = v.findViewById(R.id.cardView);

        downloadButton = v.findViewById(R.id.btndownload);
        copyButton = v.findViewById(R.id.btncopy);
        likeButton = v.findViewById(R.id.btnlike);
        whatsappButton = v.findViewById(R.id.btnwhsp);
        shareButton = v.findViewById(R.id.btnshre);
        favoritesStore = new FavoritesStore();

        // The maximum elevation is set to eight times the current one, leaving room to raise the
        // card later.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8);

        statusTexts = statuslistActivity.statusItems;

        // With no statuses, the host activity is closed and the bare view is returned, so none of
        // the fields below get set.
        if (statusTexts.isEmpty() || statusTexts.size() == 0) {
            Toast.makeText(getActivity(), "Try again later.", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return v;
        }
        // permitAll lets the network calls in downloadText run on the UI thread without a
        // StrictMode penalty.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        position = getArguments().getInt("position");
        statusEntry = statusTexts.get(position);
        // The id is the text before the first ']'; for "12]Hello" it is "12".
        statusId = statusEntry.split("]")[0];
        index = position;

        titleView = v.findViewById(R.id.title);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "shruti.ttf");
        titleView.setTypeface(typeface);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVerticalScrollBarEnabled(true);
        titleView.setMovementMethod(new ScrollingMovementMethod());
        titleView.setTextColor(Color.parseColor("#000000"));

        // Only the part between the first and second ']' is shown; "12]Hello" shows "Hello". An
        // entry with no ']' throws ArrayIndexOutOfBoundsException here.
        titleView.setText(statusTexts.get(position).split("]")[1]);

        showBackground(getContext());

        // The like button's tag, "fill" or "border", records its state for the click listener.
        if (isFavorite(statusEntry.split("]")[1])) {
            likeButton.setImageResource(R.drawable.fabfill);
            likeButton.setTag("fill");
        } else {
            likeButton.setImageResource(R.drawable.fabline);
            likeButton.setTag("border");
        }

        showTextStyle();

        showTextSize();

        if (isFavorite(statusEntry.split("]")[1])) {
            likeButton.setImageResource(R.drawable.fabfill);
            likeButton.setTag("fill");
        } else {
            likeButton.setImageResource(R.drawable.fabline);
            likeButton.setTag("border");
        }

        // Each listener is given this fragment and reaches its fields and methods through it.
        downloadButton.setOnClickListener(new ActionClickListener(this));
        shareButton.setOnClickListener(new ShareImageClickListener(this));
        whatsappButton.setOnClickListener(new ShareToWhatsAppClickListener(this));
        copyButton.setOnClickListener(new CopyTextClickListener(this));
        likeButton.setOnClickListener(new LikeClickListener(this));

        return v;
    }

    /**
     * Shows SinglestatusActivity's modes on this card: at creation, and from StatusPagerAdapter
     * when the user changes one.
     */
    public void showBackground(Context context) {
        //Set Color
        if (SinglestatusActivity.bgColorMode.equals("white")) {
            // The modes are compared with equals on the static fields, so these must not be null.
            titleView.setBackgroundColor(Color.WHITE);

        } else if (SinglestatusActivity.bgColorMode.equals("bg")) {
            // "bg" uses the drawable resource; any value other than "white" or "bg" falls through
            // to a random colour.
            titleView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg));
        } else {
            int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
            // A new colour is picked on each call: with a ten-entry array, nextInt(10) yields an
            // index from 0 to 9.
            int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
            titleView.setBackgroundColor(randomAndroidColor);
        }
    }

    /**
     * Keeps the asset typeface and changes only its style; any mode other than bold or italic
     * gives normal.
     */
    public void showTextStyle() {
        //Set Font Style
        if (SinglestatusActivity.styleMode.equals("bold")) {
            titleView.setTypeface(typeface, Typeface.BOLD);
        } else if (SinglestatusActivity.styleMode.equals("italic")) {
            titleView.setTypeface(typeface, Typeface.ITALIC);
        } else {
            titleView.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * Sizes are in scaled pixels, so they follow the user's font-size setting: large 22, small 14,
     * anything else 18.
     */
    public void showTextSize() {
        //Set Font Size
        if (SinglestatusActivity.sizeMode.equals("large")) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else if (SinglestatusActivity.sizeMode.equals("small")) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * Exact, case-sensitive match against the stored favourites; a null list counts as no match.
     */
    public boolean isFavorite(String entry) {
        List<String> favorites = favoritesStore.getFavorites(getActivity());
        if (favorites != null) {
            for (String item : favorites) {
                if (item.equals(entry))
                    return true;
            }
        }

        return false;
    }

    /**
     * Renders the title view into a JPEG under external storage and reports success. The view must
     * already be laid out, because Bitmap.createBitmap throws for a zero width or height.
     */
    public boolean saveStatusImage() {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap b = Bitmap.createBitmap(titleView.getWidth(), titleView.getHeight(), conf);
        Bitmap bitmap = Bitmap.createBitmap(titleView.getWidth(), titleView.getHeight(), conf);
        Canvas canvas = new Canvas(bitmap);

        // The background is drawn first as a base, with white when there is none, and then the
        // view draws its text on top.
        Drawable bgDrawable = titleView.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        titleView.setDrawingCacheEnabled(true);
        titleView.draw(canvas);

        String root = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
        File savePath = new File(root + "/DP_Images/Photo");
        // The result of mkdirs is not checked; if the folder cannot be made, the stream below
        // throws and false is returned.
        savePath.mkdirs();
        // Named to the millisecond on a 24-hour clock, so each save writes a file of its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS'_status.jpg'");
        String name = format.format(new Date());
        File myDir = new File(savePath, name);

        // try-with-resources closes the stream on both the success and the failure paths.
        try (FileOutputStream fos = new FileOutputStream(myDir)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null if onCreateView has not yet run.
     */
    public CardView getCardView() {
        return cardView;
    }
}
