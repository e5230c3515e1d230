package cn.jalvovio.lib.enums;

import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;

/**
 * 数据类型；名字即开放平台 v1/device/data 的 type 参数
 */
public enum DataTypeEnum {
    DATA_SPORT(DataBean.class),
    DATA_SLEEP(SleepBean.class),
    DATA_BLOOD_PRESSURE(BloodPressureBean.class),
    DATA_BLOOD_GLUCOSE(BloodGlucoseBean.class),
    DATA_SLIMMING(SlimmingBean.class);

    /**
     * The bean each record of this type is read into.
     */
    public final Class<? extends DataBean> beanClass;

    DataTypeEnum(Class<? extends DataBean> beanClass) {
        this.beanClass = beanClass;
    }
}
