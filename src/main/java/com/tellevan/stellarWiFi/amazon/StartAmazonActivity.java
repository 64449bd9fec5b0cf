/*
 * Links the signed-in app account to an Amazon account for Alexa, and shows whether the two are
 * linked. onStart asks the Amazon SDK for an existing token to choose the bound or unbound view.
 * The button then either starts Amazon authorization or, after a confirm dialog, asks the server
 * to unbind. Authorization goes from the RequestContext listener to a profile fetch and then to
 * the server binding call. A refused or failed binding, or a successful unbinding, ends in
 * signOut, which clears the local Amazon authorization. mStatus, set only by setLoggedInState and
 * setLoggedOutState, decides what the button does, and each path closes the load dialog it opened.
 */
package com.tellevan.stellarWiFi.amazon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.vo.BindingAlexaVo;

public class StartAmazonActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.ours_account_number)
    TextView oursAccountNumber;
    @BindView(R.id.amazon_account_number)
    TextView amazonAccountNumber;
    @BindView(R.id.is_bind)
    TextView isBind;
    @BindView(R.id.tv_button)
    TextView tvButton;

    private PopupWindow popupWindow;
    private static final String AMAZON_URI = "https://amzn.to/291lR7u";

    /**
     * Profile values copied from User.fetch; bindAmazon sends them to the server and, on success,
     * saves them in UserInfoDataCenter.
     */
    private String AmazonID;
    private String AmazonEmail;

    /**
     * Created in onCreate by initAmazon, which runs before onResume uses it; it carries the
     * authorization result back to the listener registered there.
     */
    private RequestContext requestContext;
    private final String TAG = "StartAmazonActivity";

    /**
     * Binding means the account is shown as linked, so the button offers to unauthorize; Unbinding
     * means it is shown as unlinked, so the button starts authorization. The screen starts
     * unlinked until onStart finds a token.
     */
    private BindingStatus mStatus = BindingStatus.Unbinding;

    private enum BindingStatus {
        Binding,
        Unbinding
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_amazon);
        initAmazon();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Amazon SDK needs this call to deliver the result of an authorize request to the
        // registered listener once the user comes back from the sign-in screen.
        requestContext.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start with the same two scopes that the authorize request asks for, so a
        // token comes back only if the app was already authorized for them.
        AuthorizationManager.getToken(this, new Scope[]
                {
                        ProfileScope.profile(), ProfileScope.postalCode()
                }, new Listener<AuthorizeResult, AuthError>() {
            @Override
            public void onSuccess(AuthorizeResult authorizeResult) {
                final String accessToken = authorizeResult.getAccessToken();

                if (accessToken != null) {
                    // The email shown is the one bindAmazon saved after a successful server
                    // binding, not one read from the token.
                    setLoggedInState(UserInfoDataCenter.getInstance().getUserInfo().getAmazonEmail());
                } else {
                    setLoggedOutState();
                }
            }

            @Override
            public void onError(AuthError authError) {

            }
        });
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked() {
      // Unbound state: this only starts authorization, and its result arrives later in the
      // listener registered by initAmazon, not here.
      if(mStatus==BindingStatus.Unbinding){
          AuthorizationManager.authorize(new AuthorizeRequest
                  .Builder(requestContext)
                  .addScopes(ProfileScope.profile(), ProfileScope.postalCode())
                  .build()
          );
          // Stays open until the authorize listener, the profile fetch or the binding call closes
          // it, whichever way the flow ends.
          showLoadDialog();
      }else{
          // Bound state: unbinding asks for confirmation first.
          showDiolog();
      }
    }

    private void showDiolog() {
        AlertDialog mdialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("You will no longer be able to control you Stellar Wi-Fi devices with Alexa. Continue to unauthorize?")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("Unauthorize", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        unBindAmazon();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
                // AlertDialog buttons exist only after show(), so the colors are set after it
                // returns.
                mdialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
                mdialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this,R.color.success));
    }

    /**
     * Clears the local Amazon authorization, and is called after the server accepted the
     * unbinding or did not accept a binding. Both outcomes close the load dialog. On error the
     * screen keeps showing the bound state.
     */
    public void signOut() {
        AuthorizationManager.signOut(getApplicationContext(), new Listener<Void, AuthError>() {
            @Override
            public void onSuccess(Void aVoid) {
                dismissLoadDialog();
                setLoggedOutState();
                L.i(TAG,"清除本地数据成功 ");
            }

            @Override
            public void onError(AuthError authError) {
                dismissLoadDialog();
                L.i(TAG,"清除本地数据失败 ");
            }
        });
    }

    private void initView() {
        mTitleBar.setBackClickListener(this::finish);
        oursAccountNumber.setText(UserInfoDataCenter.getInstance().getAccount());

    }

    private void initAmazon() {
        requestContext = RequestContext.create(this);
        // Success leads to the profile fetch, while error and cancel only close the load dialog
        // and leave the unbound state in place.
        requestContext.registerListener(new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult response) {
                fetchUserProfile();
            }

            @Override
            public void onError(AuthError ae) {
                Log.e(TAG, "AuthError during authorization", ae);
                dismissLoadDialog();

            }

            @Override
            public void onCancel(AuthCancellation ac) {
                Log.e(TAG, "User cancelled authorization");
                dismissLoadDialog();
            }
        });
    }

    private void fetchUserProfile() {

        // Reads the profile allowed by the profile scope just granted; the email and ID must be in
        // hand before the server binding call.
        User.fetch(StartAmazonActivity.this, new Listener<User, AuthError>() {

            @Override
            public void onSuccess(User user) {
                AmazonEmail = user.getUserEmail();
                AmazonID = user.getUserId();
                bindAmazon();
            }

            @Override
            public void onError(AuthError ae) {
                // A failed profile fetch ends the flow as unbound, even though the Amazon
                // authorization itself succeeded.
                setLoggedOutState();
                dismissLoadDialog();
                TellevanToastUtils.showShort(StartAmazonActivity.this, "Error retrieving profile information.\nPlease log in again");
            }
        });
    }

    private void setLoggedInState(String email) {
        // mStatus changes at once on the calling thread, while the views change later on the main
        // thread, because callers include Amazon SDK listeners and network callbacks.
        mStatus = BindingStatus.Binding;
        runOnUiThread(() -> {

            amazonAccountNumber.setVisibility(View.VISIBLE);
            isBind.setVisibility(View.VISIBLE);
            amazonAccountNumber.setText(email);
            tvButton.setText(R.string.unbinding);
        });

    }

    private void setLoggedOutState() {
        mStatus = BindingStatus.Unbinding;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                amazonAccountNumber.setVisibility(View.GONE);
                isBind.setVisibility(View.GONE);
                tvButton.setText(R.string.binding);
            }
        });
    }

    private void showAuthToast(final String data) {
        final Toast toast = Toast.makeText(getApplicationContext(), data, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressLint("CheckResult")
    private void unBindAmazon() {
        // The confirm-dialog path opens no load dialog before this, so it is opened here; signOut
        // closes it on success, and the branches below close it on failure.
        showLoadDialog();
        ApiHelper.apiService().unBindingAlexa().subscribe(resultData -> {
            // Code 0 is the server's success; any other code, or an error, leaves the Amazon
            // authorization and the bound view in place.
            if (resultData.getCode() == 0) {
                signOut();
            } else {
                dismissLoadDialog();
            }
        }, throwable -> {
            dismissLoadDialog();
        });
    }

    @SuppressLint("CheckResult")
    private void bindAmazon() {
        ApiHelper.apiService().bindingAlexa(new BindingAlexaVo(AmazonEmail, AmazonID)).subscribe(resultData -> {
            if (resultData.getCode() == 0){
                // On code 0 the view switches to bound, and the email and ID are saved so that the
                // next onStart can show the email.
                setLoggedInState(AmazonEmail);
                UserInfoDataCenter.getInstance().setAmazonID(AmazonID);
                UserInfoDataCenter.getInstance().setAmazonEmail(AmazonEmail);
                dismissLoadDialog();
            } else {
                // When the server refuses the binding, signOut clears the Amazon authorization
                // just granted, so the next onStart's token check does not report the account as
                // linked.
                signOut();
            }
        }, throwable -> {
            // A failed request is undone the same way as a refused one.
            signOut();
        });

    }


}
