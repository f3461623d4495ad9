/*
 * The screen fills a horizontal product list from PayInterface.getProducts, selects the first
 * product and shows its price. From then on the adapter calls showPrice whenever the selection
 * changes. The pay button sends the selected product to PayInterface.pay, and only a missing
 * selection or an unpaid answer is reported here.
 */
package com.bravozo.map.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravozo.map.adapter.ProductAdapter;
import com.bravozo.map.databinding.ActivityPayVipBinding;
import com.bravozo.net.net.InterfaceManager;
import com.bravozo.net.net.common.vo.ProductVO;
import com.xiweijiaoyu.worldpano.R;

import java.util.List;

/**
 * VIP purchase screen: a row of products, the price of the selected one and a pay button. Payment
 * goes through InterfaceManager.PayInterface; an unpaid answer leaves VIP off.
 */
public class PayVipActivity extends BaseActivity<ActivityPayVipBinding> implements View.OnClickListener {

    private ProductAdapter adapter;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_pay_vip;
    }

    @Override
    public void initView() {
        binding.tvBack.setOnClickListener(this);
        binding.btPay.setOnClickListener(this);
        // setOnProductSelectedListener returns the adapter, so it can be assigned in the same
        // expression.
        adapter = new ProductAdapter(this).setOnProductSelectedListener(this::showPrice);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        // The first product starts selected, as the adapter expects the selection before setProducts.
        List<ProductVO> products = InterfaceManager.PayInterface.getProducts();
        // With an empty list nothing is selected and the price stays blank; pressing pay then
        // shows the choose-a-product toast.
        if (!products.isEmpty()) {
            adapter.setSelectedProduct(products.get(0));
            showPrice(products.get(0));
        }
        adapter.setProducts(products);
    }

    private void showPrice(ProductVO product) {
        binding.tvPrice.setText("￥" + product.getPrice());
    }

    @Override
    public void onClick(View v) {
        // Both the back control and the pay button share this listener, so the view id decides the
        // action.
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.btPay:
                ProductVO selected = adapter.getSelectedProduct();
                if (selected == null) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                } else if (!InterfaceManager.PayInterface.pay(selected)) {
                    Toast.makeText(this, "支付未完成，VIP未开通", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
