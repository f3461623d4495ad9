/*
 * Shows purchasable products as a single row of cards a third of the screen wide, each with a
 * price, feature lines and a hot badge, and keeps one product selected. Selection is held twice,
 * as the checked flag on each ProductVO and in selectedProduct. A tap clears every flag, checks
 * the tapped product, tells the ProductSelectListener and redraws all cards, whose text is white
 * when checked and black otherwise. setSelectedProduct only sets the flag, without clearing the
 * others or redrawing, so call it before setProducts, whose notify then draws the preset choice.
 */
package com.bravozo.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.net.net.Linq;
import com.bravozo.net.net.common.vo.ProductVO;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.utils.ScreenUtils;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Used for inflating cards and looking up colours.
     */
    private Context context;
    private List<ProductVO> products;
    /**
     * Marks the hot badge, not the current selection; selection lives in the checked flags and
     * selectedProduct.
     */
    private int hotIndex;
    private ProductVO selectedProduct;
    private ProductSelectListener listener;
    private int itemWidth;
    
    public ProductAdapter(Context context){
        this.context = context;
        // A third of the screen width less 20 dp, leaving room for the 8 and 4 margins around
        // the cards.
        itemWidth = ScreenUtils.getScreenWidth(context) / 3 - SmartUtil.dp2px(20);
    }
    
    /**
     * Resets the flag on every product in the current list, and does nothing before products are
     * set.
     */
    private void clearChecked(){
        if (products != null){
            for (ProductVO vo : products) {
                vo.setChecked(false);
            }
        }
    }
    
    /**
     * 根据产品特征生成显示文本
     */
    private String buildFeatureText(ProductVO vo){
        
        // Each feature becomes one line of text, and the lines are joined with line breaks. A line
        // holds the amount description when the amount is limited, directly followed by the expire
        // length and unit text when the time is limited, or 终身 when neither is limited. For
        // example, a time-only feature with length 3 yields 3 followed by its unit's description.
        return Linq.of(vo.getProductFeatures()).map(feature ->{
            
            StringBuilder sb = new StringBuilder();
            
            if (feature.isLimitAmount()) sb.append(feature.getAmountDesc());
            
            if (feature.isLimitExpireTime()) sb.append(feature.getExpireLength() + feature.getExpireUnit().getDesc());
            
            if (feature.isLimitAmount() || feature.isLimitExpireTime()){
                
                return sb.toString();
                
            } else return "终身";
            
        }).join("\n");
    }

    public ProductVO getSelectedProduct() { return selectedProduct; }

    @Override
    public int getItemCount() { return products == null ? 0 : products.size() ; }

    /**
     * A null argument clears the field but leaves every checked flag as it was.
     */
    public ProductAdapter setSelectedProduct(ProductVO selectedProduct) {
        this.selectedProduct = selectedProduct;
        if (selectedProduct != null) {
            selectedProduct.setChecked(true);
        }
        return this;
    }

    /**
     * 设置商品数据并刷新显示
     */
    public ProductAdapter setProducts(List<ProductVO> products) {
        this.products = products;
        notifyDataSetChanged();
        return this;
    }

    /**
     * hotIndex defaults to 0, so the first card shows the badge until this is called, and no
     * redraw happens here.
     */
    public ProductAdapter setHotIndex(int hotIndex) {
        this.hotIndex = hotIndex;
        return this;
    }

    public ProductAdapter setOnProductSelectedListener(ProductSelectListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        
        ViewHolder vh = (ViewHolder) holder;
        
        // 宽度占三分之一
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // 第一个商品增加左边距，最后一个商品增加右边距
        if (position == 0) {
            // With three products, position 0 gets 8 dp left and 4 dp right, position 1 gets 4 dp
            // on both sides, and position 2 gets 4 dp left and 8 dp right. A single product gets 8
            // dp on both sides, since it is both first and last.
            params.leftMargin = SmartUtil.dp2px(8);
        } else {
            params.leftMargin = SmartUtil.dp2px(4);
        }
        
        if (position == getItemCount() - 1) {
            params.rightMargin = SmartUtil.dp2px(8);
        } else {
            params.rightMargin = SmartUtil.dp2px(4);
        }
        
        params.topMargin = SmartUtil.dp2px(1);
        params.bottomMargin = SmartUtil.dp2px(1);
        
        vh.cardView.setLayoutParams(params);
        
        // products is non-null here because getItemCount is 0 while it is null.
        ProductVO vo = products.get(position);
        
        // Concatenating with an empty string turns the price into the String form that setText
        // shows.
        vh.priceView.setText("" + vo.getPrice());
        // The badge follows hotIndex, so it stays on its card when the user selects another.
        vh.hotBadge.setVisibility(hotIndex == position ? View.VISIBLE : View.INVISIBLE);
        vh.featuresView.setText(buildFeatureText(vo));
        
        // 根据选中状态调整颜色主题
        vh.priceSignView.setTextColor(vo.isChecked() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
        vh.featuresView.setTextColor(vo.isChecked() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
        vh.priceView.setTextColor(vo.isChecked() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
        // Marking the wrapper selected lets state-dependent drawables in the card layout switch to
        // their selected look.
        vh.wrapperLayout.setSelected(vo.isChecked());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 商品ViewHolder - 负责商品项的展示和点击处理
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private CardView cardView;
        private ConstraintLayout wrapperLayout;
        private View hotBadge;
        private TextView featuresView;
        private TextView priceView;
        private TextView priceSignView;

        /**
         * As an inner, non-static class, onClick can reach the adapter's products, selectedProduct
         * and listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.itemCareView);
            wrapperLayout = itemView.findViewById(R.id.ll_product_wrapper);
            hotBadge = itemView.findViewById(R.id.ivHot);
            featuresView = itemView.findViewById(R.id.tv_product_features);
            priceView = itemView.findViewById(R.id.tv_current_price);
            priceSignView = itemView.findViewById(R.id.tvPriceSign);
            
            // 避免重复设置监听器
            if (!itemView.hasOnClickListeners()){
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            
            // getAdapterPosition is negative while the holder has no valid position, such as
            // during a pending data change, and products.get would fail on that index.
            if (getAdapterPosition() < 0)
                return;

            // Clearing first keeps exactly one product checked.
            clearChecked();
            selectedProduct = products.get(getAdapterPosition());
            selectedProduct.setChecked(true);
            
            if (listener != null){
                listener.onProductSelected(selectedProduct);
            }
            
            // A full redraw is needed because the previously checked card must also switch back to
            // black text.
            ProductAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * 商品选择监听器接口
     */
    public interface ProductSelectListener{
        
        void onProductSelected(ProductVO vo);
    }


}
