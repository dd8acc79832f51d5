package io.jalrivik.basic.activity;

public class ForgotPasswordSuccessActivity extends BaseActivity {
}
