/*
 * Drum screen Activity that shows eight touch pads and four instrument buttons and routes them to
 * the shared SoundPlayer. Every view is sized against a 720x1280 design grid scaled by AppConfig's
 * design dimensions. onCreate sets the layout, gets the player, loads a banner ad, shows
 * MainActivity's interstitial if it is loaded, and only then calls initViews, because initViews
 * looks up views in that layout. Pressing a pad starts its track; releasing it stops the track
 * only while the checkbox keeps releaseEnabled true. The banner ad follows the activity's pause,
 * resume and destroy calls.
 */
package com.ixterix.electrodrum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixterix.trumpet.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DrumScreen extends Activity implements View.OnClickListener,View.OnTouchListener{

    Button dholButton,sitarButton,jackButton,chimesButton;
    CheckBox checkBox;
    ImageView trumpetImage;
    LinearLayout upperLayer;
    LinearLayout buttonMainLayout,buttonMainRightLayout;

    Animation scaleAnimation;
    /**
     * Every pad action in onTouch plays or stops a track only while this is 0.
     */
    int playMode=0;

    private SoundPlayer soundPlayer;
    private AdView adView;
    private boolean ready = true;
    /**
     * Incremented once per ACTION_DOWN on any pad.
     */
    int touchCount =0;

    /**
     * Index i holds the view with id "xylo" + (i+1), and that index chooses which numbered track
     * onTouch plays.
     */
    FrameLayout[] xyloPads = new FrameLayout[8];
    /**
     * Size in 720-wide design pixels; with a designWidth of 1080, scaleWidth(135) gives
     * 135*1080/720 = 202.
     */
    int padSize = 135;
    AppConfig screenScale = AppConfig.getInstance();
    /**
     * Written by onTouch to the index of the pad last pressed or released.
     */
    private int selectedPad = 0;
    private boolean releaseEnabled = true;

    private void initViews(){
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        dholButton = findViewById(R.id.dhol);
        sitarButton = findViewById(R.id.sitar);
        jackButton = findViewById(R.id.jack);
        chimesButton = findViewById(R.id.chimes);
        trumpetImage = findViewById(R.id.trumpet);
        checkBox=findViewById(R.id.checkBox);
        upperLayer = findViewById(R.id.uppr_layer);
        String pName = getPackageName();
        for(int index=0 ; index < xyloPads.length ; index++ ){
            // Ids are resolved by name at runtime, so the layout must contain xylo1 to xylo8; a
            // missing one leaves a null entry and the next line throws.
            xyloPads[index] = findViewById(getResources().getIdentifier("xylo"+(index+1), "id", pName));
            xyloPads[index].setOnTouchListener(this);
            // Pads 0 and 3 keep their layout top margin; the other six get a scaled margin of 32.
            if(index == 0 || index == 3){
                LinearLayout.LayoutParams padParams = (LinearLayout.LayoutParams) xyloPads[index].getLayoutParams();
                // Both dimensions come from the width scale, so the pads stay square on any aspect
                // ratio.
                padParams.width = padParams.height = scaleWidth(padSize);
            }else{
                LinearLayout.LayoutParams padParams = (LinearLayout.LayoutParams) xyloPads[index].getLayoutParams();
                padParams.width = padParams.height = scaleWidth(padSize);
                padParams.topMargin = scaleHeight(32);
            }
        }

        buttonMainLayout = findViewById(R.id.button_main);
        buttonMainRightLayout = findViewById(R.id.button_main_right);

        layoutButtons();

    }

    private int scaleHeight(int defaultSize){
        // Multiplying before the integer division truncates only once; with designHeight 1920,
        // scaleHeight(32) = 32*1920/1280 = 48.
        defaultSize *= screenScale.designHeight;
        return defaultSize / 1280;
    }
    private int scaleWidth(int defaultSize){
        defaultSize *= screenScale.designWidth;
        return defaultSize / 720;
    }

    /**
     * The casts below assume each view's parent is the layout type named in the cast; a different
     * parent in the XML throws ClassCastException.
     */
    @SuppressLint("WrongViewCast")
    private void layoutButtons(){
        //////////margin for pads
        LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams)findViewById(R.id.uppr_layer1).getLayoutParams();
        prms.rightMargin = scaleWidth(20);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) upperLayer.getLayoutParams();
        layoutParams.rightMargin = scaleWidth(15);
        layoutParams.topMargin = scaleWidth(5);


        //////////////////trumpet
        layoutParams = (FrameLayout.LayoutParams) trumpetImage.getLayoutParams();
        // Height uses the height scale and width the width scale, so the trumpet stretches with
        // the screen's proportions.
        layoutParams.height = scaleHeight(870);
        layoutParams.width = scaleWidth(270);


        /////Button Layout
        layoutParams = (FrameLayout.LayoutParams) buttonMainLayout.getLayoutParams();
        layoutParams.height = scaleHeight(1100);
        // Each side column is padSize+5 = 140 design pixels wide, a little wider than a pad.
        layoutParams.width = scaleWidth(padSize+5);
        layoutParams.leftMargin = scaleWidth(50);

        layoutParams = (FrameLayout.LayoutParams) buttonMainRightLayout.getLayoutParams();
        layoutParams.height = scaleHeight(1100);
        layoutParams.width = scaleWidth(padSize+5);
        layoutParams.rightMargin = scaleWidth(50);

        //////////////sizes for buttons
        LinearLayout.LayoutParams pm0 = (LinearLayout.LayoutParams)dholButton.getLayoutParams();
        pm0.height =   pm0.width = scaleWidth(70);
        // Sitar is given dhol's own params object, so both buttons share one instance and any
        // later change to it resizes both.
        sitarButton.setLayoutParams(pm0);

        LinearLayout.LayoutParams pm1 = (LinearLayout.LayoutParams)jackButton.getLayoutParams();
        pm1.height =   pm1.width = scaleWidth(70);
        pm1.topMargin = scaleWidth(20);
        // Likewise chimes shares jack's params, including the 20-unit top margin.
        chimesButton.setLayoutParams(pm1);


        dholButton.setOnClickListener(this);
        chimesButton.setOnClickListener(this);
        sitarButton.setOnClickListener(this);
        jackButton.setOnClickListener(this);

        // Size is given in raw pixels so the text scales with the same design grid as the views.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleWidth(20));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Read by onTouch on each release to decide whether the pad's track stops.
                releaseEnabled = isChecked;
            }
        });
    }




        @Override
    public void onBackPressed() {
        // A failure while releasing the player is only printed, so finish still runs.
        try{
            soundPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews.
        if(v==dholButton){
            soundPlayer.playMusic();
        }else if(v==chimesButton){
            soundPlayer.playChimes();
        }else if(v==sitarButton){
            soundPlayer.playSitar();
        }else if(v==jackButton){
            soundPlayer.playJack();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drum_screen);

        // The application context is passed so the shared player does not hold a reference to this
        // Activity.
        soundPlayer = SoundPlayer.getInstance(getApplicationContext());

        adView = findViewById(R.id.adView);

        AdRequest adRequest=new AdRequest.Builder().addTestDevice("E993BBA980BFE8F0ACBCFE0AC190986E").build();
        adView.loadAd(adRequest);

        // MainActivity's static interstitialAd must already be assigned when this screen opens, or
        // this line throws.
        if (MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        }

        initViews();

        // The toast appears 1.5 seconds after creation; the Handler is built here on the main
        // thread, so its Runnable also runs there.
        new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Use Earphones for Better Experience", Toast.LENGTH_LONG).show();
                        }
                    });


                }
            }, 1500);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN ) {
            touchCount++;
            // Reset first, then overwritten by whichever pad branch matches v.
            selectedPad=0;
            System.out.println("ACTION_DOWN :::::: ");

            // Pressed look is applied before the track starts; the release branch below switches
            // it back.
            v.setBackgroundResource(R.drawable.pressed);
			if (v == xyloPads[0]) {
				selectedPad=0;
				if (playMode==0)
					soundPlayer.playTrack1();
			} else if (v == xyloPads[1]) {
				selectedPad=1;
				if (playMode==0)
					soundPlayer.playTrack2();
			} else if (v == xyloPads[2]) {
				selectedPad=2;
				if (playMode==0)
					soundPlayer.playTrack3();
			} else if (v == xyloPads[3]) {
				selectedPad=3;
				if (playMode==0)
					soundPlayer.playTrack4();
			} else if (v == xyloPads[4]) {
				selectedPad=4;
				if (playMode==0)
					soundPlayer.playTrack5();
			} else if (v == xyloPads[5]) {
				selectedPad=5;
				if (playMode==0)
					soundPlayer.playTrack6();
			} else if (v == xyloPads[6]) {
				selectedPad=6;
				if (playMode==0)
					soundPlayer.playTrack7();
			} else if (v == xyloPads[7]) {
				selectedPad=7;
				if (playMode==0)
					soundPlayer.playTrack8();
			}

		}

        // The pad's background is restored on every release or cancelled touch, but the track
        // stops only when releaseEnabled is set.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            System.out.println("ACTION_UP :::::: ");
            v.setBackgroundResource(R.drawable.butt);

            // With the checkbox off, a released pad's track is left playing.
            if(releaseEnabled){

                if (v==xyloPads[0]) {
                    selectedPad=0;
                    if (playMode==0)
                        soundPlayer.stopTrack1();
                }
                else if (v==xyloPads[1]) {
                    selectedPad=1;
                    if (playMode==0)
                        soundPlayer.stopTrack2();
                }
                else if (v==xyloPads[2]) {
                    selectedPad=2;
                    if (playMode==0)
                        soundPlayer.stopTrack3();
                }
                else if (v==xyloPads[3]) {
                    selectedPad=3;
                    if (playMode==0)
                        soundPlayer.stopTrack4();
                }
                else if (v==xyloPads[4]) {
                    selectedPad=4;
                    if (playMode==0)
                        soundPlayer.stopTrack5();
                }
                else if (v==xyloPads[5]) {
                    selectedPad=5;
                    if (playMode==0)
                        soundPlayer.stopTrack6();
                }
                else if (v==xyloPads[6]) {
                    selectedPad=6;
                    if (playMode==0)
                        soundPlayer.stopTrack7();
                }
                else if (v==xyloPads[7]) {
                    selectedPad=7;
                    if (playMode==0)
                        soundPlayer.stopTrack8();
                }
            }

        }

        // Only logs; the cancelled touch was already handled with the release case above.
        if (event.getAction() == MotionEvent.ACTION_CANCEL){
            System.out.println("ACTION_CANCEL :::::: ");

        }
        // Consuming every event keeps this view receiving the rest of the gesture; without it the
        // ACTION_UP that restores the background and stops the track would not arrive.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused with the activity so the banner does no work while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // The ad is destroyed before the activity finishes its own teardown.
            adView.destroy();
        }
        super.onDestroy();
    }
}
