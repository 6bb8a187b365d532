/*
 * Fragment counterpart of BaseActivity. It offers the same GuiceContainer accessors, keyboard
 * helpers that go through the host activity, and a loading overlay looked up inside a given view.
 * Every overlay method does nothing while getActivity() is null, that is, while the fragment is
 * detached. It overrides no lifecycle methods, so it does no registration or analytics.
 */
package com.jalvovo.bloodsugar.merchant.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;

public class BaseFragment extends Fragment {

    /**
     * Null until initAnimation or initAnimationNotStart runs while attached. startAnimation and
     * stopAnimation check only getActivity(), not these fields.
     */
    AnimationDrawable animationDrawable;
    RelativeLayout rlAnimation;
    ImageView imageView;
    public InputMethodManager imm;
    protected TaskManager getTaskManager() {
        return GuiceContainer.get(TaskManager.class);
    }

    public Configure getConfigure() {
        return GuiceContainer.get(Configure.class);
    }

    /*
     * 隐藏输入法
     */
    public void hideInput(){
        try{
            // When the fragment is detached, getActivity() is null and the resulting exception is
            // caught below, so the call does nothing.
            imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null && imm.isActive()){
                // Focus is read from the host activity, because a fragment has no focus of its
                // own.
                View view=getActivity().getCurrentFocus();
                if(view!=null){
                    IBinder ibinder=view.getWindowToken();
                    if (ibinder!=null){
                        imm.hideSoftInputFromWindow(ibinder, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }catch(Exception ex){
        }
    }

    /**
     * 打开键盘
     * @param mEditText
     */
    protected void open(EditText mEditText) {
        try {
            // As in hideInput, a detached fragment fails here and the catch swallows it.
            InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
            // Moves the cursor to the end of the current text; for example, "12.5" puts it at
            // position 4.
            mEditText.setSelection(mEditText.getText().toString().length());
        } catch (Exception e) {
        }
    }

    /*
     * 开始动画
     */
    public void startAnimation(){
        // This guard skips the overlay update when the fragment is detached.
        if(getActivity()!=null){
            rlAnimation.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    /**
     * The view given, typically the fragment's root layout, must contain both overlay ids; the
     * lookup searches only that view's tree.
     */
    public void initAnimationNotStart(View view){
        if(getActivity()!=null){
            imageView=(ImageView) view.findViewById(R.id.loadingImageView);
            rlAnimation=(RelativeLayout) view.findViewById(R.id.rl_animation);
            // The empty listener consumes taps so that content under the overlay cannot be
            // clicked.
            rlAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The cast requires the image's background to be an AnimationDrawable.
            animationDrawable=(AnimationDrawable)imageView.getBackground();
        }
    }
    /*
     * 初始化动画
     */
    public void initAnimation(View view){
        if(getActivity()!=null){
            imageView=(ImageView) view.findViewById(R.id.loadingImageView);
            rlAnimation=(RelativeLayout)view. findViewById(R.id.rl_animation);
            rlAnimation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            animationDrawable=(AnimationDrawable)imageView.getBackground();
            // Starts at once; initAnimationNotStart sets up the same fields without showing the
            // overlay.
            startAnimation();
        }
    }

    /*
     * 停止动画
     */
    public void stopAnimation() {
        // When the fragment is detached, the overlay stays as it was and the animation is not
        // stopped.
        if(getActivity()!=null){
            rlAnimation.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    }
}
