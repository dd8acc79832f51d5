package io.jalrivik.basic.activity;

public class PayCorpPaymentCompleteActivity extends BaseActivity {
}
