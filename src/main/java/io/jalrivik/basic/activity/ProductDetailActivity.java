package io.jalrivik.basic.activity;

import java.util.ArrayList;
import java.util.List;

import io.jalrivik.basic.util.helper.dao.CartItemAddon;

public class ProductDetailActivity extends BaseAppCompactActivity {

    public List<CartItemAddon> getCartItemAddons() {
        return new ArrayList<>();
    }
}
