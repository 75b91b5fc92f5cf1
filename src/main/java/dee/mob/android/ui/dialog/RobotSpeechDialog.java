/*
 * Shows a full-screen dialog that reads a given text aloud in a given language. newInstance stores
 * the text and language as arguments. onCreateView calls bindViews, which reads them back,
 * dismisses the dialog if either is missing, and calls fetchSpeechAudio. fetchSpeechAudio plays a
 * cached MP3 named from the text, or asks MicrosoftTranslator.textToSpeech to produce one.
 * playSpeechFile plays the file with an animation and dismisses the dialog when playback
 * completes. A failure shows the retry view, whose button runs fetchSpeechAudio again with the
 * same fields.
 */
package dee.mob.android.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.files.FileUtils;
import app.log.Logger;
import app.translation.microsoft.MicrosoftTranslator;

import com.fivehundredpx.android.blur.BlurringView;
import com.translator.voice.android.R;

import dee.mob.android.AppContext;
import dee.mob.android.ConfigStore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

/**
 * 机器人朗读
 */
public class RobotSpeechDialog extends DialogFragment {

    private String speechText;   // 需要被朗读的文本
    private ImageView speechImage; //朗读小动画 图片
    /**
     * Created in playSpeechFile and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable speechAnimation; //朗读动画
    private String lang;
    private ProgressBar progressBar;
    private View retryView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_robot_speech, null);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, where the dialog's window exists, and stretches it to
        // MATCH_PARENT in both directions.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static RobotSpeechDialog newInstance(String speechText, String lang) {
        RobotSpeechDialog robotSpeechDialog = new RobotSpeechDialog();
        Bundle bundle = new Bundle();
        bundle.putString("speech_text", speechText);  //需求,朗读的文本
        bundle.putString("lang", lang);  //所用语言
        robotSpeechDialog.setArguments(bundle);
        return robotSpeechDialog;
    }


    private void bindViews(View view) {
        BlurringView blurringView = view.findViewById(R.id.blurring_view);

        View blurredView = view.findViewById(com.google.android.material.R.id.container);
        blurringView.setBlurredView(blurredView);

        Bundle bundle = getArguments();
        // Without arguments the dialog dismisses itself before any buttons are wired or audio is
        // fetched.
        if (bundle == null) {

            dismissAllowingStateLoss();
            return;
        }

        retryView = view.findViewById(R.id.retry);
        retryView.setVisibility(View.GONE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissAllowingStateLoss();
            }
        });
        // Retry hides the retry view, shows the progress bar and fetches again using the lang and
        // speechText fields.
        view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                retryView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                fetchSpeechAudio(lang, speechText);
            }
        });

        TextView speechContent = view.findViewById(R.id.text_speech);

        lang = bundle.getString("lang");
        speechText = bundle.getString("speech_text");

        // If either argument is missing, the dialog dismisses itself before anything is shown or
        // fetched.
        if (lang == null || speechText == null) {
            dismissAllowingStateLoss();
            return;
        }

        speechContent.setText(speechText);

        speechImage = view.findViewById(R.id.anim_speeching);

        speechImage.setVisibility(View.GONE);

        // The cast requires the layout to give this image an AnimationDrawable background.
        speechAnimation = (AnimationDrawable) speechImage.getBackground();

        progressBar = view.findViewById(R.id.progressbar);

        fetchSpeechAudio(lang, speechText);
    }





    private void fetchSpeechAudio(String lang, String text) {
        MicrosoftTranslator microsoftTranslator = new MicrosoftTranslator(AppContext.getInstance());

        HashMap<String, String> coreConfigMap = ConfigStore.getCoreConfigMap();
        // Underscores become hyphens; for example, "en_US" becomes "en-US".
        String speechLang = lang.replace("_", "-");
        // The cache name comes from the text alone: the text is Base64-encoded,
        // UUID.nameUUIDFromBytes hashes it to a name-based UUID, and the dashes are removed,
        // leaving 32 hex characters. The same text therefore maps to the same file whatever the
        // language.
        String name = Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String md5Name = UUID.nameUUIDFromBytes(name.getBytes()).toString().replace("-", "").replaceAll("_", "");
        String speechFileName = "robot_" + md5Name + ".mp3";
        final File speechFile = FileUtils.getStorageFile(AppContext.getInstance(), "speech", speechFileName);
        // On a cache hit the progress bar is hidden and the file plays immediately, with no
        // request made.
        if (speechFile.exists()) {
            progressBar.setVisibility(View.GONE);
            playSpeechFile(speechFile);
            return;
        }

        // The service key is read from the core config map under "microsoft_speech". Both
        // callbacks return early if the fragment is detached or the dialog is no longer showing,
        // so they leave its views untouched.
        microsoftTranslator.textToSpeech(coreConfigMap.get("microsoft_speech"), speechLang, text, "speech", speechFileName, new MicrosoftTranslator.SpeechCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                Logger.e(throwable.getMessage());

                if (isDetached()) {
                    return;
                }
                if (getDialog() == null || !getDialog().isShowing()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(File audioFile) {
                Logger.e(audioFile.getAbsolutePath());

                if (isDetached()) {
                    return;
                }
                if (getDialog() == null || !getDialog().isShowing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                playSpeechFile(audioFile);
            }
        });
    }

    private void playSpeechFile(File audioFile) {

        speechImage.setVisibility(View.VISIBLE);
        speechAnimation.start();
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            mediaPlayer.prepare();
            // When playback completes, the dialog dismisses itself and stops the animation.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    dismissAllowingStateLoss();
                    speechAnimation.stop();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file is dropped, so that a retry fetches the speech again.
            audioFile.delete();
            speechAnimation.stop();
            speechImage.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }

    }
}
