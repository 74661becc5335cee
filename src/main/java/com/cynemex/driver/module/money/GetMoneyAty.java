/*
 * Provides a withdrawal form activity, started through start(context). onCreate sets the header
 * title and back action, then looks up the name, number, price and password fields and the
 * get_money button.
 */
package com.cynemex.driver.module.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

public class GetMoneyAty extends BaseAty {

    public static void start(Context context){
        // No extras are put on the intent, so the caller passes nothing to this screen.
        Intent starter = new Intent(context, GetMoneyAty.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get);

        HeaderView mHeaderView = (HeaderView)findViewById(R.id.header);

        mHeaderView.setTitle("提现");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                // The back button closes this activity and returns to the screen that started it.
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // These four fields are locals taken from activity_get by id, so only code inside onCreate
        // can reach them.
        EditText name = (EditText)findViewById(R.id.name);
        EditText number = (EditText)findViewById(R.id.number);
        EditText price = (EditText)findViewById(R.id.price);
        EditText pass = (EditText)findViewById(R.id.pass);

        View getMoney = findViewById(R.id.get_money);
        getMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
