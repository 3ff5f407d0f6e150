/*
 * Holds one process-wide list of service objects that modules add at start and look up by
 * interface. register replaces an entry of the same concrete class. get returns the first entry
 * that is an instance of the requested type. Each typed getter is get with a fixed interface, so
 * it returns null when nothing registered implements it. All list access is synchronized on the
 * singleton.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

import app.base.common.service.pay.PurchaseService;
import app.base.service.ExamService;
import app.base.service.ImagePreviewer;
import app.base.service.MainRouter;
import app.base.service.Navigator;
import app.base.service.PageRouter;
import app.base.service.PageService;
import app.base.service.StudyRouter;
import app.lib.pay.core.channel.PayChannelHandler;
import app.platform.common.service.navigator.CouponNavigator;
import app.service.college.CollegeService;

/**
 * One registry of the services that the modules register at start (see AppModules) and that other
 * modules look up through the typed getters.
 */
public class AppServices {
    /**
     * Created eagerly with the class, so every caller shares the same list.
     */
    private static final AppServices INSTANCE = new AppServices();
    private final List<Object> services = new ArrayList<>();

    public static AppServices getInstance() {
        return INSTANCE;
    }

    /** Registers a service; one registered before under the same class is replaced. */
    public synchronized void register(Object service) {
        // Replacement compares exact runtime classes, so a subclass of a registered service is
        // added beside it, not in its place.
        services.removeIf(s -> s.getClass() == service.getClass());
        services.add(service);
    }

    public synchronized void unregister(Object service) {
        services.remove(service);
    }

    /** The registered service that implements the type, or null. */
    public synchronized <T> T get(Class<T> type) {
        // Scans in registration order, so when two services implement the same type the earlier
        // one wins; a replaced service moves to the end of the list.
        for (Object service : services) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }

    /** Fragments and other objects register here too, as services do. */
    public AppServices getRegistry() {
        return this;
    }

    /**
     * Like every getter below, this returns null until some module registers an implementation, so
     * callers must check.
     */
    public CollegeService getCollegeService() {
        return get(CollegeService.class);
    }

    public CouponNavigator getCouponService() {
        return get(CouponNavigator.class);
    }

    public PurchaseService getPurchaseService() {
        return get(PurchaseService.class);
    }

    public ExamService getExamService() {
        return get(ExamService.class);
    }

    /** The pay channel handler (registered by the payment library). */
    public PayChannelHandler getPayChannelHandler() {
        return get(PayChannelHandler.class);
    }

    public MainRouter getMainRouter() {
        return get(MainRouter.class);
    }

    public StudyRouter getStudyRouter() {
        return get(StudyRouter.class);
    }

    public PageRouter getPageRouter() {
        return get(PageRouter.class);
    }

    public PageService getPageService() {
        return get(PageService.class);
    }

    public Navigator getNavigator() {
        return get(Navigator.class);
    }

    public ImagePreviewer getImagePreviewer() {
        return get(ImagePreviewer.class);
    }
}
