package app.events

import app.state.StateWrapper
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import org.rekotlin.Action
import org.rekotlin.Store

/**
 * Holds the app's single store, which AppController gives it at start. Every getter returns that
 * store; actions passed to [subject] are dispatched to it.
 */
object EventBus {
    private lateinit var current: Store<StateWrapper>

    private val actions: Subject<Action> by lazy {
        PublishSubject.create<Action>().toSerialized().also { subject -> subject.subscribe { current.dispatch(it) } }
    }

    @JvmStatic
    fun setStore(store: Store<StateWrapper>) {
        current = store
    }

    @JvmStatic
    fun getStore(): Store<StateWrapper> = current

    @JvmStatic
    fun getInstance(): Store<StateWrapper> = current

    @JvmStatic
    fun getDefault(): Store<StateWrapper> = current

    @JvmStatic
    fun get(): Store<StateWrapper> = current

    @JvmStatic
    fun store(): Store<StateWrapper> = current

    @JvmStatic
    fun instance(): Store<StateWrapper> = current

    @JvmStatic
    fun getBus(): Store<StateWrapper> = current

    @JvmStatic
    fun subject(): Subject<Action> = actions
}

/** The same store, for callers that use it as a top-level value. */
val eventBus: Store<StateWrapper>
    get() = EventBus.getStore()
