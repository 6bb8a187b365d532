/*
 * Lets the user bind a bank card, view the card already bound, or unbind it. On start,
 * SelectBankTask asks the server for the bound card, and selectHandler shows either the card
 * preview with an unbind button or the number input row. While the user types, one watcher
 * regroups the digits in fours and another looks up the card's bank once the text is long enough;
 * selectBankHandler fills the preview from that lookup. The main button submits AddBankTask, or,
 * when isBind is set, asks for confirmation and submits DelBandTask. Each result comes back as a
 * Handler message where what == 1 means success.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.bank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.Configure;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BindBankCardDto;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.AddBankTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.DelBandTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.SelectBankTask;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.SelectQueryBankTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.TitleCancelSubmitPopup;

import java.text.SimpleDateFormat;

/**
 * ClassName:AddBankActivity
 * PackageName:com.jalvovo.bloodsugar.merchant.ui.mine.bank
 *
 * 银行卡绑定
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * bank_name shows the name read from Configure; bankname, bankcard and bankicon make up the
     * card preview inside bank_rl.
     */
    private TextView bank_name ,bankname ,bankcard;
    private Button addbank_bt;
    private EditText addbank_card_et;
    private ImageView card_delete;
    private RelativeLayout bank_rl,rl_bankcard;
    private AsyncAvatarView bankicon;
    /**
     * Formatted as yyyy-MM-dd HH:mm:ss once in init and sent with the bind request, so it records
     * when the screen opened, not when the button was pressed.
     */
    private String selectTime;
    /**
     * Set only by selectHandler finding a bound card and cleared by a successful unbind; it
     * decides whether the main button binds or unbinds.
     */
    private boolean isBind =  false;
    /**
     * Server id of the bound card, passed to DelBandTask; it stays null until selectHandler
     * receives a card.
     */
    private String delId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbank_layout);
        init();
    }

    private void init()
    {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("银行卡绑定");
        findViewById(R.id.btnBack).setOnClickListener(this);
        addbank_bt = (Button) findViewById(R.id.addbank_bt);
        addbank_bt.setOnClickListener(this);
        findViewById(R.id.rl_bank_name).setOnClickListener(this);
        rl_bankcard = (RelativeLayout) findViewById(R.id.rl_bankcard);
        rl_bankcard.setOnClickListener(this);
        addbank_card_et = (EditText) findViewById(R.id.addbank_card_et);
        addbank_card_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length includes grouping spaces, so 18 characters means 15 digits, e.g.
                // "1234 5678 9012 345"; from then on every later change queries the bank with the
                // spaces removed.
                if(addbank_card_et.getText().toString().length()>=18){
                    selectBank(addbank_card_et.getText().toString().replace(" ",""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addbank_card_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // card_delete is looked up further down in init, but this listener only runs
                    // after init has finished, so the field is set by then.
                    card_delete.setVisibility(View.VISIBLE);
                }else {
                    card_delete.setVisibility(View.GONE);
                }
            }
        });
        bankCardNumAddSpace(addbank_card_et);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_name.setText(GuiceContainer.get(Configure.class).getUserName());
        bank_rl = (RelativeLayout) findViewById(R.id.bank_rl);
        card_delete = (ImageView) findViewById(R.id.card_delete);
        card_delete.setOnClickListener(this);
        findViewById(R.id.addbank_rl).setOnClickListener(this);
        long timeMillis = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        selectTime = format.format(timeMillis);

        bankname = (TextView) findViewById(R.id.bankname);
        bankcard = (TextView) findViewById(R.id.bankcard);
        bankicon = (AsyncAvatarView) findViewById(R.id.bankicon);

        // Sizes the bank logo to the head_doctor dimension in both directions, with the same value
        // as the max size and as the image load options.
        ViewGroup.LayoutParams layoutParams = bankicon.getLayoutParams();
        bankicon.setLayoutParams(layoutParams);
        int outside = (int)getResources().getDimension(R.dimen.head_doctor);
        layoutParams.width = outside;
        layoutParams.height = outside;
        bankicon.setScalaPixel(0);

        bankicon.setMaxHeight(outside);
        bankicon.setMaxWidth(outside);
        bankicon.setOptions(outside, outside);
        // Runs last so every view that selectHandler fills has already been looked up.
        selectBandBank();
    }
    /**
     * Handles the bank lookup for typed digits. A what of 1 with obj "-502" means no card info
     * came back, so the preview is hidden; otherwise obj is a BindBankCardDto. The tail shown
     * comes from the typed digits, not from the dto, and with fewer than four digits the views are
     * left unchanged. The input row stays visible because the user is still typing.
     */
    private Handler selectBankHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                if("-502".equals(msg.obj)){
                    bank_rl.setVisibility(View.GONE);
                    rl_bankcard.setVisibility(View.VISIBLE);
                }else {
                    String s = addbank_card_et.getText().toString().replace(" ", "");
                    if (s.length() < 4) {
                        return false;
                    }
                    bank_rl.setVisibility(View.VISIBLE);
                    BindBankCardDto dto = (BindBankCardDto) msg.obj ;
                    bankname.setText(dto.getBankType());
                    bankcard.setText("尾号"+s.substring(s.length()-4,s.length())+"  借记卡");
                    bankicon.setImageHttpURL(dto.getBankLogoUrl());
                }
            }else {
                Alert.show(AddBankActivity.this,msg.obj.toString());
            }
            return false;
        }
    });

    /**
     * Handles the query for the already bound card started in init. "-502" means no card is bound,
     * so isBind is cleared and the input row is shown. Otherwise the preview replaces the input
     * row, the button becomes the unbind action, and delId is kept for DelBandTask. The tail comes
     * from the server's card number: "6222020200001234" gives "尾号1234  借记卡".
     */
    private Handler selectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops the spinner started in selectBandBank on every outcome.
            ProgressBar.stop();
            if(msg.what == 1){
                if("-502".equals(msg.obj)){
                    isBind = false;
                    bank_rl.setVisibility(View.GONE);
                    rl_bankcard.setVisibility(View.VISIBLE);
                }else {
                    bank_rl.setVisibility(View.VISIBLE);
                    rl_bankcard.setVisibility(View.GONE);
                    addbank_bt.setText("取消绑定");
                    isBind = true;
                    BindBankCardDto dto = (BindBankCardDto) msg.obj ;
                    delId = dto.getId();
                    bankname.setText(dto.getBankType());
                    bankcard.setText("尾号"+dto.getBankCard().substring(dto.getBankCard().length()-4,dto.getBankCard().length())+"  借记卡");
                    bankicon.setImageHttpURL(dto.getBankLogoUrl());
                }
            }else {
                Alert.show(AddBankActivity.this,msg.obj.toString());
            }
            return false;
        }
    });


    /**查询银行卡**/
    private void selectBank(String bankCard){
        // No progress bar is shown here, since this can run on every qualifying text change.
        GuiceContainer.get(TaskManager.class).submit(new SelectQueryBankTask(selectBankHandler),bankCard);
    }
    /**查询已绑定的银行卡**/
    private void selectBandBank(){
        // The spinner is stopped in selectHandler.
        ProgressBar.start(this,"");
        GuiceContainer.get(TaskManager.class).submit(new SelectBankTask(selectHandler));
    }


    /**
     * Result of the bind request. On success the screen closes and a confirmation is shown;
     * otherwise msg.obj carries the text shown to the user.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ProgressBar.stop();
            if(msg.what == 1){
                finish();
                Alert.show(AddBankActivity.this,"银行卡绑定成功");
            }else {
                Alert.show(AddBankActivity.this,msg.obj.toString());
            }
            return false;
        }
    });

    /**银行卡绑定**/
    private void onBindBnak(String time,String number){
        ProgressBar.start(this,"");
        // Sends the timestamp taken in init and the card number without spaces; handler receives
        // the result.
        GuiceContainer.get(TaskManager.class).submit(new AddBankTask(handler),time,number);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.rl_bankcard:
                addbank_card_et.requestFocus();
                open(addbank_card_et);
                break;
            case R.id.card_delete:
                // Clearing the text hides the preview too, but the input row stays visible.
                addbank_card_et.setText("");
                bank_rl.setVisibility(View.GONE);
                break;
            case R.id.addbank_bt:
                // With a bound card the button confirms an unbind for delId; otherwise it submits
                // a new bind.
                if(isBind){
                    delPop(delId);
                }else {
                    if(!"".equals(addbank_card_et.getText().toString()) && addbank_card_et.getText().toString()!=null){
                          // Grouping spaces are removed, so "6222 0202 0000" is sent as
                          // "622202020000".
                          onBindBnak(selectTime,addbank_card_et.getText().toString().replace(" ",""));
                    }else {
                        Alert.show(AddBankActivity.this,"请输入银行卡卡号");
                    }
                }
                break;
            case R.id.addbank_rl:
                hideInput();
                break;

        }
    }



    /**
     * Keeps the field in groups of four digits separated by single spaces and holds the cursor in
     * place. beforeTextChanged records the old length and space count, onTextChanged copies the
     * new text into buffer and sets isChanged when a reformat is due, and afterTextChanged
     * rebuilds the text. The setText in afterTextChanged fires this watcher again; that nested
     * onTextChanged finds isChanged set, clears it and returns, so the rebuilt text is not
     * reformatted a second time.
     */
    protected void bankCardNumAddSpace(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            private StringBuffer buffer = new StringBuffer();
            boolean isChanged = false;
            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private int konggeNumberB = 0;// 空格数
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length did not change, when 3 or fewer characters remain
                // (nothing to group), or when the call comes from this watcher's own setText.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                // Emptying the buffer here leaves only the new text in it after onTextChanged.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // First pass removes all spaces; index only advances when nothing was deleted,
                    // so adjacent spaces are removed as well.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    // Each insert shifts the rest right, so positions 4, 9, 14 and 19 count the
                    // spaces already added: "1234567890" becomes "1234 567890" at index 4, then
                    // "1234 5678 90" at index 9. Digits past the twentieth are not split further.
                    while (index < buffer.length()) {
                        if ((index == 4 || index == 9 || index == 14 || index == 19)) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }
                    // The cursor moves right by the spaces added. Typing a fifth digit after
                    // "1234" raises the count from 0 to 1 and moves the cursor from 5 to 6. When
                    // spaces are removed, the cursor is not moved back, only clamped below.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamping keeps the selection inside the rebuilt text, for example after a
                    // deletion shortened it.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // This change also reaches the lookup watcher added in init, now with the
                    // formatted text.
                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    /**删除确认**/
    private void delPop(String position) {
        // When the popup's handler gets a message, the unbind request for delId is submitted. On
        // success the screen returns to the unbound state, with the input row and the bind label
        // on the button; on failure only a message is shown.
        TitleCancelSubmitPopup t = new TitleCancelSubmitPopup(AddBankActivity.this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ProgressBar.startLogin(AddBankActivity.this);
                getTaskManager().submit(new DelBandTask(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        ProgressBar.stop();
                        if(msg.what == 1){
                            Alert.show(AddBankActivity.this,"取消绑定成功");
                            bank_rl.setVisibility(View.GONE);
                            rl_bankcard.setVisibility(View.VISIBLE);
                            isBind = false;
                            addbank_bt.setText(getString(R.string.addbank_band));
                        }else {
                            Alert.show(AddBankActivity.this,"取消绑定失败");
                        }
                        return false;
                    }
                })),delId);
                return false;
            }
        }));
        t.setContent("您确定要取消绑定该银行卡?");
        t.setTitleText("取消绑定");
        t.setSubmitText("确定");
        t.setCancelText("取消");
        t.show();
    }
}
