/*
 * Registers credit merchants. onClick checks the business number and password, SEED-encrypts the
 * password with the business number, and starts postRequestMid at page 1. Each page returns one
 * merchant, which is added to _arrNewCert before the next page is requested. The first page that
 * is not a success ends the walk: on page 1 it shows the server's error, on a later page it hands
 * the collected list to saveCert. _bizNo, _encPw and _arrNewCert carry the state across these
 * asynchronous calls.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultPG;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_RequestMID;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiClientCreditCert;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiCreditCert;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_credit_cert_item_adapter;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 신용가맹점 인증등록: 사업자번호와 비밀번호로 가맹점(MID)을 한 페이지씩 받아 CREDIT_CERT에 저장한다.
 * The business number's merchants replace the stored ones; the password, SEED-encrypted with the
 * business number, is kept as each merchant's API key.
 */
public class Activity_Credit_Cert_BonaPG extends Activity_Base implements View.OnClickListener {

    //region >> Properties
    EditText _edtBizNo, _edtPw;
    Button _btnCert;
    ListView _listView;
    ul_credit_cert_item_adapter _adapter;

    Dal_CreditCert _dalCredit;
    ArrayList<Entity_CreditCertResultDetail> _arrEntityCreditCert;
    ArrayList<Entity_CreditCertResultDetail> _arrNewCert;

    RestApiClientCreditCert retrofitClientCreditCert;
    RestApiCreditCert apiCreditCert;
    /**
     * Dash-free business number of the registration in progress. It is sent with each page and
     * stored as every merchant's bizNo.
     */
    String _bizNo = "";
    /**
     * SEED-encrypted password. It is sent with every page request and stored as each merchant's
     * apiKey.
     */
    String _encPw = "";
    //endregion

    //region >> Activity Default Event
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        loadHeader();
    }

    private void initLayout() {
        setContentView(R.layout.activity_credit_cert_bonapg);

        _edtBizNo = (EditText) findViewById(R.id.edt_credit_cert_BIZ_NO);
        _edtPw = (EditText) findViewById(R.id.edt_credit_cert_PW);
        _btnCert = (Button) findViewById(R.id.btn_credit_cert);
        _listView = (ListView) findViewById(R.id.lv_credit_cert);

        _btnCert.setOnClickListener(this);
    }

    private void loadHeader() {
        _dalCredit = new Dal_CreditCert();
        reloadList();
    }

    private void reloadList() {
        _arrEntityCreditCert = _dalCredit.getCreditCert(this);
        _adapter = new ul_credit_cert_item_adapter(this, _arrEntityCreditCert);
        _listView.setAdapter(_adapter);
    }

    @Override  public void onDestroy() {
        // Releases the shared client that postRequestMid obtains through getInstance.
        RestApiClientCreditCert.release();
        super.onDestroy();
    }
    //endregion

    //region >> View Event
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_credit_cert) { //인증등록
            if (checkCertInfo()) {
                // Dashes are removed before encrypting, so "123-45-67890" and "1234567890" give
                // the same key and the same stored number.
                _bizNo = _edtBizNo.getText().toString().replace("-", "").trim();
                _encPw = BonaCreditUtil.seedEncrypt(_edtPw.getText().toString(), _bizNo);
                // Each press starts a new list, so merchants from an earlier attempt are not saved
                // again.
                _arrNewCert = new ArrayList<>();

                showProgressDialog("가맹점 정보를 조회중입니다...");
                postRequestMid(1);
            }
        }
    }
    //endregion

    /**
     * 인증정보 입력 검증
     */
    public boolean checkCertInfo() {
        // The length is checked on the dash-free, trimmed text and must be exactly 10 characters.
        // For example, "123-45-67890" passes.
        if (_edtBizNo.getText().toString().replace("-", "").trim().length() != 10) {
            Toast.makeText(this, "사업자번호 10자리를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The password is not trimmed, so a password made only of spaces passes this check.
        if (_edtPw.getText().toString().equals("")) {
            Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 가맹점 조회 : 한 페이지에 가맹점 하나, 더 없을 때까지 다음 페이지를 요청한다
    private void postRequestMid(final int page) {
        // When getInstance returns null, no request is sent.
        retrofitClientCreditCert = RestApiClientCreditCert.getInstance(BASE_URL_PG);
        if (retrofitClientCreditCert != null) {
            apiCreditCert = RestApiClientCreditCert.getapiCreditCert();
            apiCreditCert.postRequestMid(new Entity_RequestMID(_bizNo, _encPw, Integer.toString(page))).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            hideProgressDialog();
                            showAlert("가맹점 조회 통신 실패");
                            return;
                        }
                        // body.string() reads the whole reply and can throw IOException, and
                        // malformed JSON throws JsonSyntaxException. Both are caught below.
                        Entity_CreditCertResultPG result = new Gson().fromJson(body.string(), Entity_CreditCertResultPG.class);

                        // Success needs both the EC0000 code and a list object. getList returns a
                        // single merchant, not an array.
                        if ("EC0000".equals(result.getDresultCode()) && result.getList() != null) {
                            Entity_CreditCertResultDetail detail = result.getList();
                            detail.setBizNo(_bizNo);
                            detail.setBizKey(result.getBizKey());
                            detail.setApiKey(_encPw);
                            _arrNewCert.add(detail);

                            // The next page is requested only from inside this callback, so pages
                            // run strictly one after another. For example, if pages 1 and 2
                            // succeed and page 3 returns another code, two merchants are saved.
                            postRequestMid(page + 1);
                        } else if (page == 1) {
                            hideProgressDialog();
                            showAlert("[" + result.getDresultCode() + "]" + result.getDresultMsg());
                        } else {
                            saveCert();
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        hideProgressDialog();
                        showAlert("가맹점 조회 통신 실패");
                    }
                }
                @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    showAlert("가맹점 조회 서버 접속 실패");
                }
            });
        }
    }

    // 조회된 가맹점으로 인증정보 교체
    private void saveCert() {
        hideProgressDialog();
        // clearAll is called before the insert. The Toast counts the merchants fetched. The
        // password field is emptied and the list reloaded whatever the insert returned.
        _dalCredit.clearAll(this);
        if (_dalCredit.insertCreditCert(this, _arrNewCert)) {
            Toast.makeText(this, "가맹점 " + _arrNewCert.size() + "건이 등록되었습니다.", Toast.LENGTH_LONG).show();
        } else {
            showAlert("가맹점 정보 저장에 실패했습니다.");
        }
        _edtPw.setText("");
        reloadList();
    }
}
