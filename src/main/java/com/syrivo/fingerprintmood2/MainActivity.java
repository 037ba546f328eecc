/*
 * Runs a one-screen mood reading: holding the fingerprint image starts vibration, a looping scan
 * sound and three frame animations, and releasing it stops the scan. Then, 2500 ms later, it halts
 * the emoji roulette and types out the mood for whichever frame the roulette stopped on, in
 * English or French. The players, animation drawables, views and one Handler are set up in
 * onCreate and shared by the listeners, and init_Component must run before any view field is read.
 * A language flag is toggled by taps on txvLg and read when the result is typed. After the first
 * release the finger and language views are disabled, so each instance gives one reading; Retry,
 * Share and an info screen behind an interstitial ad come after it.
 */
package com.syrivo.fingerprintmood2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    TextView txvCalculating,txvRetry,txvShare,txvLg,txvInfo;
    ProgressBar progressBar;
    /**
     * Frame animations taken from the backgrounds of imvFinger, imvEmoji and imvBarre in onCreate;
     * animationMood's current frame at the moment it is stopped decides which mood is shown.
     */
    AnimationDrawable animation,animationMood,animationBarre;
    ImageView imvFinger,imvEmoji,imvBarre;
    /**
     * Each player is created once in onCreate and released in onDestroy; mediaPlayerFinger is set
     * to loop while the finger is held down.
     */
    MediaPlayer mediaPlayerFinal,mediaPlayerFinger,mediaPlayerError,mediaPlayerRoulette,mediaPlayerBip,mediaPlayerTouch;
    Vibrator vibrator;
    private Animation animInterpol;
    /**
     * Single main-thread Handler used for the press timer and the release sequence; onDestroy
     * empties its queue.
     */
    Handler handler;
    Boolean finishedClicked = false;
    /**
     * false means English and true means French. It is read only when the result is typed, after
     * release, when txvLg is already disabled, so the language cannot change between release and
     * result.
     */
    Boolean language = false;
    private InterstitialAd interstitialAd;

    /**
     * Counts presses on the finger image in this instance; the first release checks it for 1 and
     * then disables further input.
     */
    public int counterFinger = 0;
    /**
     * Counts taps on txvLg and cycles 1, 2, then back to 0: 1 selects English and 2 selects
     * French.
     */
    public int counterLg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad starts loading at once so it can be ready when txvInfo is tapped; until it is
        // loaded, that tap opens Main2Activity directly.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());




        // MediaPlayer.create returns an already prepared player, so the listeners can call start()
        // on these without preparing them first.
        mediaPlayerFinal = MediaPlayer.create(getApplicationContext(),R.raw.songagnejeu);
        mediaPlayerFinger = MediaPlayer.create(getApplicationContext(),R.raw.scanning2);
        mediaPlayerError = MediaPlayer.create(getApplicationContext(),R.raw.erreur);
        mediaPlayerRoulette = MediaPlayer.create(getApplicationContext(),R.raw.roulette);
        mediaPlayerBip = MediaPlayer.create(getApplicationContext(),R.raw.bip);
        mediaPlayerTouch = MediaPlayer.create(getApplicationContext(),R.raw.sonchoix);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); //vibration
        handler = new Handler();

        // Must run before the lines below, which use the view fields it assigns; if it ran later,
        // those fields would still be null here.
        init_Component();

        txvCalculating.setVisibility(View.INVISIBLE);
        imvBarre.setVisibility(View.INVISIBLE);
        // Each AnimationDrawable is the background of its view, so the cast holds only while these
        // resources are animation lists. The fields keep these instances even after imvFinger's
        // background is replaced on release.
        imvFinger.setBackgroundResource(R.drawable.animationfinger); // animation scanner
        animation = (AnimationDrawable) imvFinger.getBackground();
        imvEmoji.setBackgroundResource(R.drawable.animationmood); //animation roulette
        animationMood = (AnimationDrawable) imvEmoji.getBackground();
        imvBarre.setBackgroundResource(R.drawable.animationbarre); // animation barre
        animationBarre = (AnimationDrawable) imvBarre.getBackground();

        // Declared final so the delayed result runnable can capture it and type the mood into it.
        final TypeWriter tv = findViewById(R.id.tv);

        // Retry and Share stay hidden until the release sequence reveals them one after the other.
        txvRetry.setVisibility(View.INVISIBLE);
        txvShare.setVisibility(View.INVISIBLE);

        txvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a fresh instance of this activity, so counters, views and the
                // language choice start over. This instance finishes, so its players are released.
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Once the ad is dismissed, the info screen opens and a fresh ad is requested, because a
        // shown interstitial cannot be shown a second time.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(getApplicationContext(),Main2Activity.class);
                startActivity(intent);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        txvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no ad is ready, the info screen opens straight away, so the tap never waits
                // on the ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                    startActivity(intent);
                }
            }
        });





        txvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share_App();
            }
        });

        txvLg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerTouch.start();
                // First tap gives 1 and English, which is also the default, and the second gives 2
                // and French and resets to 0. So a third tap is 1 again and returns to English.
                counterLg++;
                if (counterLg == 1){
                    language = false;
                    txvLg.setText("\uD83C\uDDFA\uD83C\uDDF8English");
                    toast_language();
                }
                else if (counterLg == 2){
                    language = true;
                    txvLg.setText("\uD83C\uDDEB\uD83C\uDDF7French");
                    toast_language();
                    counterLg = 0;

                }



            }
        });

        imvFinger.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up are handled and consumed; every other action falls through to
                // return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Compared with 1 on release, so the input lock applies after the first
                        // press of this instance.
                        counterFinger++;

                        // A 100 ms pulse at press time; the cancel call on release stops it if it
                        // is still running.
                        vibrator.vibrate(100);
                        mediaPlayerFinger.start();
                        // Looping keeps the scan sound going for as long as the finger stays down;
                        // the up event stops it.
                        mediaPlayerFinger.setLooping(true);
                        animation.start();
                        // The emoji roulette keeps cycling after release until the delayed result
                        // step stops it 2500 ms later.
                        animationMood.start();

                        animationBarre.start();
                        txvCalculating.setVisibility(View.VISIBLE);
                        imvBarre.setVisibility(View.VISIBLE);

                        // Runs 6000 ms after every press, whether or not the finger has already
                        // lifted. Only onDestroy removes it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                txvCalculating.setText("Done! Release the button");
                                mediaPlayerBip.start();
                            }
                        },6000);



                        // Consuming the down event keeps the rest of the gesture, including the up
                        // event, coming to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        mediaPlayerFinger.stop();
                        animationBarre.stop();
                        txvCalculating.setVisibility(View.INVISIBLE);
                        animation.stop();
                        imvBarre.setVisibility(View.INVISIBLE);

                        // The roulette sound plays during the 2500 ms wait before the result is
                        // chosen.
                        mediaPlayerRoulette.start();

                        // The finger image turns into a static gray drawable; the animation field
                        // still refers to the old background, which is already stopped.
                        imvFinger.setBackgroundDrawable(getResources().getDrawable(R.drawable.gris));

                       // Only the first press matches. A disabled view no longer passes touches to
                       // its touch listener, so no second reading can start and the language is
                       // locked before the result reads it.
                       if (counterFinger == 1){
                           txvLg.setEnabled(false);
                           imvFinger.setEnabled(false);
                       }


                        // Stops the press vibration early if the finger is lifted before the 100
                        // ms pulse ends.
                        vibrator.cancel();
                        // Timeline counted from release: at 2500 ms the roulette stops and the
                        // result is typed. The nested post adds 5000 ms, so Retry appears at 7500
                        // ms, and 750 ms later, at 8250 ms, Share appears.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // These two nested steps are queued on new Handler objects for the
                                // main thread, not on the handler field.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        txvRetry.setVisibility(View.VISIBLE);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                txvShare.setVisibility(View.VISIBLE);
                                            }
                                        },750);

                                    }
                                },5000);


                                // The final sound and the stop of the roulette happen together, so
                                // the frame read below is the one on screen when the sound starts.
                                mediaPlayerFinal.start();
                                animationMood.stop();

                                // A rotate animation is loaded from resources and played on the
                                // emoji view once the roulette has stopped.
                                animInterpol = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);
                                imvEmoji.startAnimation(animInterpol);




                                // The frame the roulette stopped on decides the mood shown
                                Drawable current = animationMood.getCurrent();
                                // Frames are matched by reference against getCurrent(), and break
                                // ends the search at the first match. Indexes 0 to 22 each have a
                                // label; a match at a higher index sets no text. Example: stopping
                                // on frame 5 with language false types the Happy label.
                                for (int i = 0; i < animationMood.getNumberOfFrames(); i++) {
                                    if (animationMood.getFrame(i) == current) {
                                        if (i == 0 ){
                                            // Every branch repeats the same steps: clear the view,
                                            // set a character delay of 95, then type the label for
                                            // this frame in the language chosen by the flag.
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Distracted..♡");
                                            }else{
                                                tv.animateText("♡..Distrait(e)..♡");
                                            }


                                        }else if (i == 1 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Packed Up..♡");
                                            }else{
                                                tv.animateText("♡..Emballé(e)..♡");
                                            }
                                        }else if (i == 2 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Seductress..♡");
                                            }else{
                                                tv.animateText("♡..Séductrice..♡");
                                            }
                                        }else if (i == 3 ){

                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Dredger..♡");
                                            }else{
                                                tv.animateText("♡..Dragueur(se)..♡");
                                            }

                                        }else if (i == 4 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Diabolical..♡");
                                            }else{
                                                tv.animateText("♡..Diabolique..♡");
                                            }
                                        }else if (i == 5 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Happy..♡");
                                            }else{
                                                tv.animateText("♡..Content(e)..♡");
                                            }
                                        }else if (i == 6 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Comical..♡");
                                            }else{
                                                tv.animateText("♡..Comique..♡");
                                            }
                                        }else if (i == 7 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Angry..♡");
                                            }else{
                                                tv.animateText("♡..En colère..♡");
                                            }
                                        }else if (i == 8 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Babacool..♡");
                                            }else{
                                                tv.animateText("♡..Détendu(e)..♡");
                                            }
                                        }else if (i == 9 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Adventurer..♡");
                                            }else{
                                                tv.animateText("♡..Aventurier(e)..♡");
                                            }
                                        }else if (i == 10 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Sad..♡");
                                            }else{
                                                tv.animateText("♡..Triste..♡");
                                            }
                                        }else if (i == 11 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Shy..♡");
                                            }else{
                                                tv.animateText("♡..Timide..♡");
                                            }
                                        }else if (i == 12 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Surprised..♡");
                                            }else{
                                                tv.animateText("♡..Surpris(e)..♡");
                                            }
                                        }else if (i == 13 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Smiling..♡");
                                            }else{
                                                tv.animateText("♡..Souriant(e)..♡");
                                            }
                                        }else if (i == 14 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Mocker..♡");
                                            }else{
                                                tv.animateText("♡..Moqueur..♡");
                                            }
                                        }else if (i == 15 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Sick..♡");
                                            }else{
                                                tv.animateText("♡..Malade..♡");
                                            }


                                        }else if (i == 16 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Undecided..♡");
                                            }else{
                                                tv.animateText("♡..Indécis(e)..♡");
                                            }
                                        }else if (i == 17 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Jovial..♡");
                                            }else{
                                                tv.animateText("♡..Jovial(e)..♡");
                                            }
                                        }else if (i == 18 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Player..♡");
                                            }else{
                                                tv.animateText("♡..Gaffeur..♡");
                                            }
                                        }else if (i == 19 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Shivering..♡");
                                            }else{
                                                tv.animateText("♡..Frileux..♡");
                                            }
                                        }else if (i == 20 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Cold..♡");
                                            }else{
                                                tv.animateText("♡..Reservé(e)..♡");
                                            }
                                        }else if (i == 21 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Festive..♡");
                                            }else{
                                                tv.animateText("♡..Fêtard..♡");
                                            }
                                        }else if (i == 22 ){
                                            tv.setText("");
                                            tv.setCharacterDelay(95);
                                            if(language==false) {
                                                tv.animateText("♡..Mad..♡");
                                            }else{
                                                tv.animateText("♡..Faché(e)..♡");
                                            }
                                        }
                                        // Leaves the loop once the stopped frame is found, so a
                                        // drawable that repeats at a later index can't overwrite
                                        // the first match.
                                        break;
                                    }
                                }




                            }
                        }, 2500);
                        // Consuming the up event ends this gesture here; the result is then driven
                        // only by the delayed posts above.
                        return true;
                }
                // Actions other than down and up, such as moves, are left unconsumed.
                return false;
            }
        });




    }

    @Override
    protected void onDestroy() {
        // Steps still to come would start released players, so they are dropped first.
        handler.removeCallbacksAndMessages(null);
        // Released players cannot be started again; a new instance, as from Retry, builds its own
        // players in onCreate.
        mediaPlayerFinal.release();
        mediaPlayerFinger.release();
        mediaPlayerError.release();
        mediaPlayerRoulette.release();
        mediaPlayerBip.release();
        mediaPlayerTouch.release();
        super.onDestroy();
    }

    /**
     * Binds each view field to its id in activity_main; findViewById gives null for an id that is
     * missing from the layout.
     */
    private void init_Component(){
        txvCalculating = findViewById(R.id.txvCalculating);
        txvRetry = findViewById(R.id.txvRetry);
        txvShare = findViewById(R.id.txvShare);
        txvLg = findViewById(R.id.txvLg);
        txvInfo = findViewById(R.id.txvInfo);
        imvFinger = findViewById(R.id.imvFinger);
        imvEmoji = findViewById(R.id.imvEmoji);
        imvBarre = findViewById(R.id.imvBarre);
    }




    /**
     * Sends the subject and store link as plain text through a chooser, so the user picks which
     * app to share with each time.
     */
    private void Share_App(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Check your daily Mood");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.syrivo.fingerprintmood2");
        startActivity(Intent.createChooser(intent, "Share on:"));
    }

    /**
     * Reads the language flag that the tap handler has just set, so the message matches the new
     * choice. Both branches restyle the default toast view with text size 15 and white text, and
     * tint its background with SRC_IN so the shape stays but the color changes.
     */
    private void toast_language(){
        if (language == false){
            Toast toast = Toast.makeText(MainActivity.this, "Chosen Language: English", Toast.LENGTH_SHORT);
            View toastView = toast.getView(); //This'll return the default View of the Toast.
            /* And now you can get the TextView of the default View of the Toast. */
            TextView toastMessage = toastView.findViewById(android.R.id.message);
            toastMessage.setTextSize(15);
            toastMessage.setTextColor(Color.parseColor("#ffffff"));
            toastView.getBackground().setColorFilter(Color.parseColor("#00AAD4"), PorterDuff.Mode.SRC_IN);
            toast.show();
        }else{
            // The French message uses the same styling steps as the English one; only the text
            // differs.
            Toast toast = Toast.makeText(MainActivity.this, "Langue Choisie: Francais", Toast.LENGTH_SHORT);
            View toastView = toast.getView(); //This'll return the default View of the Toast.
            /* And now you can get the TextView of the default View of the Toast. */
            TextView toastMessage = toastView.findViewById(android.R.id.message);
            toastMessage.setTextSize(15);
            toastMessage.setTextColor(Color.parseColor("#ffffff"));
            toastView.getBackground().setColorFilter(Color.parseColor("#00AAD4"), PorterDuff.Mode.SRC_IN);
            toast.show();
        }

    }




}
