/*
 * Holds the three DAOs for one session. Each DAO gets its own clone of the master's config, with
 * an identity scope of the requested type, so entity caches are not shared between sessions.
 * Registering each entity class lets the inherited generic methods find the right DAO by class.
 * The order DAOs are also exposed by getters, while ListInfoDao is reachable only through that
 * registry.
 */
package com.melnolix.wllinked.database.bindbox;

import com.melnolix.wllinked.model.ListInfo;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.OrderList;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class BindboxDaoSession extends AbstractDaoSession {
    private final ListInfoDao listInfoDao;
    private final DaoConfig listInfoDaoConfig;
    private final OrderDetailDao orderDetailDao;
    private final DaoConfig orderDetailDaoConfig;
    private final OrderListDao orderListDao;
    private final DaoConfig orderListDaoConfig;

    public BindboxDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning before initIdentityScope keeps the cache off the master's shared config; if the
        // master never registered this DAO class, get returns null and clone fails.
        this.listInfoDaoConfig = daoConfigMap.get(ListInfoDao.class).clone();
        this.listInfoDaoConfig.initIdentityScope(type);
        this.orderDetailDaoConfig = daoConfigMap.get(OrderDetailDao.class).clone();
        this.orderDetailDaoConfig.initIdentityScope(type);
        this.orderListDaoConfig = daoConfigMap.get(OrderListDao.class).clone();
        this.orderListDaoConfig.initIdentityScope(type);
        // DAOs are built after their configs because each constructor takes the finished config.
        this.listInfoDao = new ListInfoDao(this.listInfoDaoConfig, this);
        this.orderDetailDao = new OrderDetailDao(this.orderDetailDaoConfig, this);
        this.orderListDao = new OrderListDao(this.orderListDaoConfig, this);
        registerDao(ListInfo.class, this.listInfoDao);
        registerDao(OrderDetail.class, this.orderDetailDao);
        registerDao(OrderList.class, this.orderListDao);
    }

    public OrderDetailDao getOrderDetailDao() {
        return this.orderDetailDao;
    }

    public OrderListDao getOrderListDao() {
        return this.orderListDao;
    }
}
