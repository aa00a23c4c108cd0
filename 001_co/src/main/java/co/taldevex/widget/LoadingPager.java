/*
 * Shows a full-size overlay that covers a content area while data loads, then switches it to a
 * message panel for empty results, errors or a custom notice, or hides it. Each constructor stores
 * the context and calls init, which inflates the layout into the pager and wires retry clicks and
 * touch swallowing. Callers drive it through beginRequest, the show methods and showContext, and
 * these are skipped once isComplete is true, except for beginRequest's animation and image steps.
 * setComplete hides the pager before it sets that flag, so a finished screen stays hidden until
 * setComplete(false). Taps on the retry button and on the underlined link both go to the one
 * RetryListener.
 */
package co.taldevex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taldevex.pluginbase.DataHelpService;

import com.airbnb.lottie.LottieAnimationView;
import com.client.pluginbase.R;

public class LoadingPager extends FrameLayout {
    /**
     * When true, the show methods, showContext and the panel-switching part of beginRequest do
     * nothing; only setComplete changes it.
     */
    private boolean isComplete = false;
    private Context mainBundleContext;
    private RetryListener retryListener;
    private FrameLayout frameLayout;
    LottieAnimationView animation_view;
    RelativeLayout anmi_bg;
    private TextView loading;
    /**
     * Colour string kept by setColor and setTextColorForFrame(String); init applies it to the
     * three texts when it is not empty.
     */
    String frameTextColor;
    /**
     * Stored only by setUseNightModel once the views exist; init reads it while building the
     * views.
     */
    boolean useNightModel=false;
    private LinearLayout linearLoading;
    private LinearLayout linearMsg;
    private TextView tvRetry;
    private TextView notifyInfo;
    private ImageView exceptionimg;
    /**
     * Last non-empty colour strings passed to their setters, kept so init can apply them; an empty
     * value never overwrites a stored one.
     */
    private String loadingColor;
    private String notifyInfoColor;
    private String tvRetryColor;
    private String exceptionInfo;
    /**
     * Background for the error image, kept by setexceptionimgBg; null is never stored.
     */
    Drawable exceptionimgBg;
    public LoadingPager(Context mainBundleContext) {
        super(mainBundleContext);
        this.mainBundleContext = mainBundleContext;
        init(mainBundleContext);
    }

    public LoadingPager(Context mainBundleContext, AttributeSet attrs) {
        super(mainBundleContext, attrs);
        this.mainBundleContext = mainBundleContext;
        init(mainBundleContext);
    }

    public LoadingPager(Context mainBundleContext, AttributeSet attrs, int defStyleAttr) {
        super(mainBundleContext, attrs, defStyleAttr);
        this.mainBundleContext = mainBundleContext;
        init(mainBundleContext);
    }

    /**
     * In the layout editor it returns at once, so every view field stays null there. Inflation
     * uses the static DataHelpService.application rather than the context argument, so the views
     * are built from that context's resources.
     */
    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        // Inflating with this as root attaches the layout to the pager and returns the pager
        // itself, so the lookups below search its new children.
        View inflate = LayoutInflater.from(DataHelpService.application).inflate(R.layout.base_v_loading, this);
        animation_view=inflate.findViewById(R.id.animation_view);
        frameLayout=inflate.findViewById(R.id.loading_frame_layout);
        anmi_bg=inflate.findViewById(R.id.anmi_bg);
        loading=inflate.findViewById(R.id.loading);
        if(useNightModel){
            anmi_bg.setBackgroundResource(R.drawable.loading_night);
            loading.setTextColor(DataHelpService.application.getResources().getColor(R.color.gogo_textview_666666));
            loading.setVisibility(GONE);
        }
        tvRetry = (TextView)inflate.findViewById(R.id.tvRetry);
        linearLoading = (LinearLayout)inflate.findViewById(R.id.linearLoading);
        linearMsg =(LinearLayout) inflate.findViewById(R.id.linearMsg);
        notifyInfo =(TextView) inflate.findViewById(R.id.notifyInfo);
        exceptionimg=(ImageView)inflate.findViewById(R.id.exceptionimg);
        // The button only forwards to the listener; with none set, a tap does nothing.
        tvRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != retryListener){
                    retryListener.retry();
                }
            }
        });

        // Consume touches so they don't reach the views underneath
        linearMsg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        exceptionimg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        linearLoading.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        frameLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Applies any colours and background stored before inflation; each setter skips empty or
        // null values.
        if(!TextUtils.isEmpty(frameTextColor)){
            setTextColorForFrame(frameTextColor);
        }
        setLoadingStyle(loadingColor);
        setnotifyInfoColor(notifyInfoColor);
        settvRetryColor(tvRetryColor);
        setexceptionimgBg(exceptionimgBg);

        }


    private void sendExceptionHttpPost(String excetpion) {
        if (null != excetpion && !"".equals(excetpion)) {
        }
    }

    /**
     * The animation start and the hiding of the error image run even while the pager is complete;
     * only the switch to the loading panel is guarded, so a complete pager stays hidden.
     */
    public void beginRequest(){
        startAnimi(true);
        exceptionimg.setVisibility(GONE);
        if(!isComplete){
            setVisibility(VISIBLE);
            linearLoading.setVisibility(View.VISIBLE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message panel with the given text and no retry button; the error image keeps
     * whatever visibility and drawable an earlier call left.
     */
    public void showDefinedInfo(String info){
        if(!isComplete){
            startAnimi(false);
            setVisibility(VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText(info);
        }
    }
    /**
     * A null or empty message falls back to the loadingpager_net string resource; the argument
     * itself, even when empty, is still passed on to sendExceptionHttpPost.
     */
    public void showExceptionInfo(String string){
        if(!isComplete){
            startAnimi(false);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.VISIBLE);
            notifyInfo.setText(TextUtils.isEmpty(string) ? DataHelpService.application.getResources().getString(R.string.loadingpager_net): string);
            exceptionimg.setVisibility(VISIBLE);
            exceptionimg.setImageDrawable(DataHelpService.application.getResources().getDrawable(R.drawable.empty_bg));
            sendExceptionHttpPost(string);
        }
    }
    /**
     * Empty state with the loadingpager_nodata resource text and the empty_bg image, and no retry
     * button.
     */
    public void showEnptyInfo(){
        if(!isComplete){
            startAnimi(false);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText(DataHelpService.application.getResources().getString(R.string.loadingpager_nodata));
            exceptionimg.setVisibility(VISIBLE);
            exceptionimg.setImageDrawable(DataHelpService.application.getResources().getDrawable(R.drawable.empty_bg));
        }
    }

    /**
     * Same as the no-argument form, but the caller's text is shown as given.
     */
    public void showEnptyInfo(String string){
        if(!isComplete){
            startAnimi(false);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText(string);
            exceptionimg.setVisibility(VISIBLE);
            exceptionimg.setImageDrawable(DataHelpService.application.getResources().getDrawable(R.drawable.empty_bg));
        }
    }

    /**
     * The text shown is always the loadingpager_net resource, and the string goes only to
     * sendExceptionHttpPost. The image drawable changes only when isNet is true, and its
     * visibility is left as it was, so after beginRequest it stays hidden.
     */
    public void showExceptionInfo(boolean isNet,String string){
        if(!isComplete){
            startAnimi(false);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.VISIBLE);
            notifyInfo.setText(DataHelpService.application.getResources().getString(R.string.loadingpager_net));
            if(isNet)
                exceptionimg.setImageDrawable(DataHelpService.application.getResources().getDrawable(R.drawable.empty_bg));
            sendExceptionHttpPost(string);
        }
    }

    /**
     * Shows string followed by result as a blue underlined link that calls the RetryListener. The
     * animation is left as it was, and the error image becomes INVISIBLE so it keeps its space.
     * result must not be null, since its length bounds the span: with string "Load failed. " and
     * result "Retry", the span covers characters 0 to 5 of "Retry" and the text reads "Load
     * failed. Retry".
     */
    public void showUnderlineInfo(String string,String result){
        if(!isComplete){
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            exceptionimg.setVisibility(INVISIBLE);
            notifyInfo.setText(string);
            SpannableString spannableString = new SpannableString(result);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(null != retryListener){
                        retryListener.retry();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            },0,result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight keeps the link from being tinted while pressed, and
            // LinkMovementMethod is what routes taps to the ClickableSpan; without it the link
            // would not respond.
            notifyInfo.setHighlightColor(Color.TRANSPARENT);
            // append builds on the text set just above, and that setText replaces any earlier
            // link, so repeated calls do not pile up links.
            notifyInfo.append(spannableString);
            notifyInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public Context getMainBundleContext() {
        return mainBundleContext;
    }
    public void setMainBundleContext(Context mainBundleContext) {
        this.mainBundleContext = mainBundleContext;
    }
    public RetryListener getRetryListener() {
        return retryListener;
    }
    public boolean isComplete() {
        return isComplete;
    }
    /**
     * showContext runs before the flag is stored, so setComplete(true) hides the pager while the
     * guard still allows it; the reverse order would leave it showing. Calling it with false also
     * hides the pager if it was not already complete.
     */
    public void setComplete(boolean complete) {
        showContext();
        isComplete = complete;
    }
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }
    /**
     * Replacing a view here does not carry over the touch or click listeners set in init, and the
     * show methods then work on the replacement; the same holds for the other view setters below.
     */
    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public LottieAnimationView getAnimation_view() {
        return animation_view;
    }

    public void setAnimation_view(LottieAnimationView animation_view) {
        this.animation_view = animation_view;
    }
    /**
     * Stopping pauses the Lottie animation and makes it INVISIBLE, so it still takes layout space;
     * starting calls playAnimation and shows it.
     */
    private void startAnimi(boolean play){
        if(!play){
            animation_view.pauseAnimation();
            animation_view.setVisibility(View.INVISIBLE);
        }else{
            animation_view.playAnimation();
            animation_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other colour setters it has no null check, so it must be called after init has
     * found the views.
     */
    public void setTextColor(int color){
        loading.setTextColor(color);
    }

    /**
     * This has effect only after inflation. While loading is null, the flag is not stored either.
     * Only true applies the night look.
     */
    public void setUseNightModel(boolean useNightModel){
        if(null!=loading){
            this.useNightModel=useNightModel;
            if (useNightModel) {
                anmi_bg.setBackgroundResource(R.drawable.loading_night);
                loading.setTextColor(DataHelpService.application.getResources().getColor(R.color.gogo_textview_666666));
                loading.setVisibility(GONE);
            }
        }
    }
    public boolean isUseNightModel(){
        return useNightModel;
    }

    /**
     * Only stores the colour string; nothing is recoloured by this call.
     */
    public void setColor(String frameTextColor) {
        this.frameTextColor = frameTextColor;
    }

    public String getColor() {
        return frameTextColor;
    }

    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    public void setLinearLoading(LinearLayout linearLoading) {
        this.linearLoading = linearLoading;
    }

    public LinearLayout getLinearMsg() {
        return linearMsg;
    }

    public void setLinearMsg(LinearLayout linearMsg) {
        this.linearMsg = linearMsg;
    }

    public TextView getTvRetry() {
        return tvRetry;
    }

    public void setTvRetry(TextView tvRetry) {
        this.tvRetry = tvRetry;
    }

    public TextView getNotifyInfo() {
        return notifyInfo;
    }

    public void setNotifyInfo(TextView notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public ImageView getExceptionimg() {
        return exceptionimg;
    }

    public void setExceptionimg(ImageView exceptionimg) {
        this.exceptionimg = exceptionimg;
    }

    public void setLoading(TextView loading) {
        this.loading = loading;
    }

    public RelativeLayout getAnmi_bg() {
        return anmi_bg;
    }

    public void setAnmi_bg(RelativeLayout anmi_bg) {
        this.anmi_bg = anmi_bg;
    }

    public TextView getLoading() {
        return loading;
    }

    /**
     * Hides the whole pager so the content beneath shows. The animation is paused and the panels
     * are reset to the message panel without the loading panel or retry button, so a later show
     * starts from that state.
     */
    public void showContext(){
        if(!isComplete){
            startAnimi(false);
            linearLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
        }
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public interface RetryListener{
        void retry();
    }

    /**
     * Empty values are ignored and not stored. The string is stored before Color.parseColor runs,
     * and parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise; for example "#FF0000" gives opaque red.
     */
    public void setLoadingStyle(String loadingColor){
        if(!TextUtils.isEmpty(loadingColor)){
            this.loadingColor=loadingColor;
            if(null!=loading){
                loading.setTextColor(Color.parseColor(loadingColor));
            }
        }
    }

    /**
     * Does nothing until the views exist.
     */
    public void setLoadingText(String content){
        if(null!=loading){
            loading.setText(content);
        }
    }

    public void setnotifyInfoColor(String notifyInfoColor){
        if(!TextUtils.isEmpty(notifyInfoColor)){
            this.notifyInfoColor=notifyInfoColor;
            if(null!=notifyInfo){
                notifyInfo.setTextColor(Color.parseColor(notifyInfoColor));
            }
        }
    }

    public void settvRetryColor(String tvRetryColor){
        if(!TextUtils.isEmpty(tvRetryColor)){
            this.tvRetryColor=tvRetryColor;
            if(null!=tvRetry){
                tvRetry.setTextColor(Color.parseColor(tvRetryColor));
            }
        }
    }

    /**
     * Stores the value without an empty check, then recolours all three texts once the views
     * exist; the single null test on loading is enough because init sets all three in the same
     * pass.
     */
    public void setTextColorForFrame(String color){
        this.frameTextColor=color;
        if(null!=loading){
            loading.setTextColor(Color.parseColor(color));
            tvRetry.setTextColor(Color.parseColor(color));
            notifyInfo.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Takes a packed ARGB int such as 0xFF666666 and does nothing before inflation; unlike the
     * String form it stores nothing.
     */
    public void setTextColorForFrame(int color){
        if(null!=loading){
            loading.setTextColor(color);
            tvRetry.setTextColor(color);
            notifyInfo.setTextColor(color);
        }
    }

    /**
     * A null drawable is ignored and never clears an earlier background.
     */
    public void setexceptionimgBg(Drawable drawable){
        if(null!=drawable){
            this.exceptionimgBg=drawable;
            if(null!=exceptionimg){
                exceptionimg.setBackground(exceptionimgBg);
            }
        }
    }
}
