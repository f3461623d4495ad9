// Stand-in for the backend library's VIP product record with its features.
package com.bravozo.net.net.common.vo;

import java.util.List;

public class ProductVO {
    private double price;
    private List<ProductFeatureVO> productFeatures;
    private transient boolean checked;

    public double getPrice() { return price; }

    public List<ProductFeatureVO> getProductFeatures() { return productFeatures; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }

    /** One feature of a product: an optional amount limit and an optional time limit. */
    public static class ProductFeatureVO {
        private boolean limitAmount;
        private String amountDesc;
        private boolean limitExpireTime;
        private int expireLength;
        private ExpireUnitEnum expireUnit;

        public boolean isLimitAmount() { return limitAmount; }

        public String getAmountDesc() { return amountDesc; }

        public boolean isLimitExpireTime() { return limitExpireTime; }

        public int getExpireLength() { return expireLength; }

        public ExpireUnitEnum getExpireUnit() { return expireUnit; }
    }

    public enum ExpireUnitEnum {
        DAY("天"), MONTH("个月"), YEAR("年");

        private final String desc;

        ExpireUnitEnum(String desc) { this.desc = desc; }

        public String getDesc() { return desc; }
    }
}
