/*
 * Routes named events to callbacks. listeners maps each event name to a list of Subscriptions in
 * registration order, and post walks that list, calling each callback with the posted arguments. A
 * subscription reaches its owner only through a WeakReference; after the owner is collected, the
 * next post prints an error and drops the subscription instead of calling it. Subscriptions
 * flagged once are dropped right after their first call. The register overloads without an owner
 * use the bus itself, so those subscriptions stay live as long as the bus is reachable.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

public class EventBus {

    public final Map<String,List<Subscription>> listeners = new HashMap<>();


    public static EventBus instance = null;


    /**
     * The lock is taken on every call, not only on first creation.
     */
    public static EventBus getInstance() {
        synchronized (EventBus.class) {
            if (instance == null) {
                instance = new EventBus();
            }
        }
        return instance;
    }

    public void registerOnce(String name, EventCallback cb){
        registerOnce(name, cb, this);
    }


    /**
     * 注册一个事件监听，响应一次后即被移除
     * @param name 事件
     * @param cb 响应方法
     * @param owner 引用
     */
    public void registerOnce(String name, EventCallback cb, Object owner) {
        addSubscription(new Subscription(owner,name, true, cb));
    }

    /**
     * 取消注册事件
     * @param subscription 订阅
     */
    public void unregister(Subscription subscription){
        // List.remove matches with equals, which Subscription does not override, so only the exact
        // instance that was added is removed.
        if (listeners.containsKey(subscription.eventName)) {
            listeners.get(subscription.eventName).remove(subscription);
        }else{
            printMessage("this event is unregistered:"+subscription.eventName);
        }
    }

    /**
     * 为当前的Event注册一个Protocol
     * @param subscription 订阅对象
     */
    public void addSubscription(Subscription subscription){
        if (listeners.containsKey(subscription.eventName)) {
            listeners.get(subscription.eventName).add(subscription);
        }else{
            List<Subscription> subscriptions = new ArrayList<>();
            subscriptions.add(subscription);
            listeners.put(subscription.eventName,subscriptions);
        }
    }

    /**
     * 清除当前的Event
     * @param event 事件名称
     */
    public void clearEvent(String event){
        // The emptied list stays in the map, so later posts to this event find the key and return
        // silently without printing the unregistered message.
        if (listeners.containsKey(event)) {
            listeners.get(event).clear();
        }
    }

    public void register(String name, EventCallback cb) {
        register(name, cb, this);
    }

    /**
     * 注册一个事件监听，响应后继续保留
     * @param name 事件
     * @param cb 响应方法
     * @param owner 引用
     */
    public void register(String name, EventCallback cb, Object owner) {
        addSubscription(new Subscription(owner,name, false, cb));
    }

    /**
     * 移除对应的引用为ref的所有数据
     * @param ref 弱引用
     */
    public void removeByReference(WeakReference ref){
        for (Map.Entry<String, List<Subscription>> entry :listeners.entrySet())
        {
            ListIterator<Subscription> i =  entry.getValue().listIterator();
            while (i.hasNext()) {
                Subscription subscription = i.next();
                if(subscription!=null) {
                    // Owners are compared by identity. If ref has already been cleared, ref.get()
                    // is null, and every subscription whose owner was also collected matches and
                    // is removed.
                    if(subscription.owner.get()==ref.get()){
                        i.remove();
                    }
                }
            }
        }
    }

    public static void printMessage(String value) {
        System.out.println(value);
    }

    public void post(String name, Object... params) {

        if(listeners.containsKey(name)) {
            // A callback must not add to or remove from this same event's list while it runs, or
            // the iterator throws ConcurrentModificationException on its next step.
            ListIterator<Subscription> i =  Objects.requireNonNull(listeners.get(name)).listIterator();
            while (i.hasNext()) {
                // dispatch returns true both for once subscriptions and for dead ones, so both are
                // removed here through the iterator.
                boolean remove = i.next().dispatch(params);
                if (remove) {
                    i.remove();
                }
            }
        }else{
            printMessage("this event is unregistered:"+name);

        }
    }

    public interface EventCallback {
        void invoke(Object... args);
    }

    public static class Subscription{

        public WeakReference owner;
        public String eventName;

        public boolean once = false;
        public EventCallback callback;

        public static String getEventName(Subscription subscription){
            return subscription.eventName;
        }
        public static WeakReference getOwner(Subscription subscription){
            return  subscription.owner;
        }
        public Subscription(Object owner,String eventName, boolean once, EventCallback callback) {
            this.once = once;
            // Only the owner is held weakly; callback is a strong field, so a callback that
            // captures its owner keeps that owner reachable for as long as it stays subscribed.
            this.owner = new WeakReference(owner);
            this.callback = callback;
            this.eventName = eventName;
        }

        /**
         * 分发事件
         * @return 是否需要移除该订阅
         */
        public boolean dispatch(Object[] params) {
            if ((owner != null) && (owner.get() != null)) {
                if (callback != null) {
                    callback.invoke(params);
                    return once;
                }
            }
            printMessage("[error],这个监听已经不存在了");
            // A collected owner or a null callback both end up here: nothing is invoked, and true
            // tells post to drop the subscription.
            return true;
        }
    }

    public static void logMessage(String msg) {
        System.out.println(msg);
    }
}
