/*
 * Lets the user pick an address for one AddressType and returns it to the hosting activity as a
 * result. The user can type a search word, choose from history or search results, or tap the saved
 * home or company shortcut. The fragment owns the views and passes the logic to AddressPr: input
 * changes go to reqMatchResult, the home and company rows go to selectHome and selectCompany, and
 * the adapter's select listener calls returnData with this fragment's type. For Home and
 * Workplace, the chosen address is first posted to the add-address URL and is returned only in
 * requestSuccess. For StartAddr and EndAddr it is returned at once. The result Intent carries the
 * AddressInfo under "PARAMS" with RESULT_OK.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.widget.Recycler.MySelectListener;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.utils.AddrUtils;
import com.cynemex.taxicommon.view.AddressInputView;

public class AddressFrg extends BaseFrg implements ISelectAddrCallback {

    /**
     * setType switches on mType, so it must be non-null by the time setData runs.
     */
    AddressType mType;

    AddressAdapter mAdapter;
    AddressInputView mLayInput;
     /**
      * This is the home and company shortcut row. It is hidden together with divider when this
      * screen is itself choosing a home or workplace.
      */
     View layCommon;
    View divider;
    TextView tvHome;
    TextView tvCompany;

    /**
     * A new presenter is created in initUI on every onCreateView, with this fragment as its view.
     */
    AddressPr mPresenter;

    /**
     * Create through newInstance(type). The type is also kept in the arguments, so a fragment
     * that the system rebuilds with the no-arg constructor reads it back in onCreateView.
     */
    public AddressFrg(AddressType type) {
        this.mType = type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAMS", type);
        setArguments(bundle);
    }

    public AddressFrg() {
    }

    public static AddressFrg newInstance(AddressType type){
        return new AddressFrg(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_address, null);
        // When the system rebuilds the fragment through the no-arg constructor, mType is null here
        // and is read back from the arguments.
        if (mType == null) {
            mType = (AddressType) getArguments().getSerializable("PARAMS");
        }
        // initUI must run before setData, because setData uses the input view, shortcut views,
        // adapter and presenter that initUI creates.
        initUI();
        setData();
        // The fragment instance is retained across configuration changes, so fields such as mType
        // and resultAddr survive while the view is rebuilt.
        setRetainInstance(true);
        return mView;
    }

    private void initUI() {
        mPresenter = new AddressPr();
        mPresenter.setView(this);

        mLayInput = (AddressInputView) mView.findViewById(R.id.layInput);
        // Every text change starts a match request, cancel closes the activity without animation,
        // and delete does nothing.
        mLayInput.setOnActionListener(new AddressInputView.OnActionLisenter() {
            @Override
            public void onChange(String word) {
                mPresenter.reqMatchResult(word);
            }

            @Override
            public void onCancel() {
                closeAtyWithoutAnim();
            }

            @Override
            public void onDelete() {
            }

        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        // 使用线形布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AddressAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

        mView.findViewById(R.id.layHome).setOnClickListener(this);
        mView.findViewById(R.id.layCompany).setOnClickListener(this);
        layCommon = mView.findViewById(R.id.layCommon);
        divider = mView.findViewById(R.id.divider);
        tvHome = (TextView) mView.findViewById(R.id.tvHome);
        tvCompany = (TextView) mView.findViewById(R.id.tvCompany);

        // A row selection passes ifSave as true, so a Home or Workplace pick is saved to the
        // server before it is returned.
        mAdapter.setOnSelectListener(new MySelectListener<AddressInfo>() {
            @Override
            public void onSelect(AddressInfo item) {
                returnData(mType,item,true);
            }
        });
    }

    private void setData() {
        setType();
        // The history list is loaded into the adapter first. setCommonAddr then marks the home and
        // company labels as selected when a stored address exists.
        mPresenter.setHistoryData();
        mPresenter.setCommonAddr(tvHome,tvCompany);
    }

    private void setType() {
        // StartAddr and EndAddr only change the icon and the hint. Home and Workplace also hide
        // the shortcut row and its divider.
        switch (mType) {
            case StartAddr:
                mLayInput.setImgIcon(R.drawable.public_icon_location_a);
                mLayInput.setHint(R.string.hint_select_start);
                break;
            case EndAddr:
                mLayInput.setImgIcon(R.drawable.public_icon_location_b);
                mLayInput.setHint(R.string.hint_select_end);
                break;
            case Home:
                mLayInput.setImgIcon(R.drawable.search_address_icon_home);
                mLayInput.setHint(R.string.hint_select_home);
                layCommon.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
            case Workplace:
                mLayInput.setImgIcon(R.drawable.search_address_icon_working);
                mLayInput.setHint(R.string.hint_select_company);
                layCommon.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter releases SearchUtils whenever the view is destroyed, not only when the
        // fragment itself is destroyed.
        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layHome){
            mPresenter.selectHome();
        }else if(v.getId() == R.id.layCompany){
            mPresenter.selectCompany();
        }
    }

    /**
     * AddressAty calls this when a nested picker returns. The type is ignored, and the address
     * goes straight back to the caller with ifSave set to false.
     */
    @Override
    public void selectAddr(AddressType type, AddressInfo addr) {
        returnData(null,addr,false);
    }

    public void returnData(AddressType type, AddressInfo addr,boolean ifSave) {
        // With ifSave true, StartAddr and EndAddr call selectAddr and finish at once. Home and
        // Workplace send a POST whose tag requestSuccess matches later. Switching on a null type
        // throws, and in the calls shown only the adapter's listener passes true, always with
        // mType.
        if(ifSave){
            switch (type){
                case StartAddr:
                    selectAddr(type, addr);
                    break;
                case EndAddr:
                    selectAddr(type, addr);
                    break;
                case Home:
                    // Home sends type 0 and Workplace sends type 1. The coordinates are unboxed
                    // with doubleValue, so addr must carry both lng and lat.
                    requestData("saveHomeAddr",Urls.add_address(), RM.POST,RequestBean.class,new RequestParams.Builder()
                            .putParam("type",0L)
                            .putParam("province",addr.getProvince())
                            .putParam("city",addr.getCity())
                            .putParam("title",addr.getAddress())
                            .putParam("address",addr.getDetail())
                            .putParam("district", addr.getDistrict())
                            .putParam("lng",addr.getLng().doubleValue())
                            .putParam("lat",addr.getLat().doubleValue())
                            .build(),true);
                    break;
                case Workplace:
                    requestData("saveCompanyAddr",Urls.add_address(), RM.POST,RequestBean.class,new RequestParams.Builder()
                            .putParam("type",1L)
                            .putParam("province",addr.getProvince())
                            .putParam("city",addr.getCity())
                            .putParam("title",addr.getAddress())
                            .putParam("address",addr.getDetail())
                            .putParam("district", addr.getDistrict())
                            .putParam("lng",addr.getLng().doubleValue())
                            .putParam("lat",addr.getLat().doubleValue())
                            .build(),true);
                    break;
            }
            // resultAddr is kept after the request is sent so that requestSuccess can store it
            // locally and return it.
            resultAddr = addr;
        }else{
            // Without saving, the address is set as the OK result and the activity finishes at
            // once.
            Intent data = new Intent();
            data.putExtra("PARAMS", addr);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private AddressInfo resultAddr;
    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        if("saveHomeAddr".equals(baseBean.getRequestTag())){
            AddrUtils.saveHomeAddr(resultAddr);
        }else if("saveCompanyAddr".equals(baseBean.getRequestTag())){
            AddrUtils.saveCompanyAddr(resultAddr);
        }
        selectAddr(null, resultAddr);
    }
}
