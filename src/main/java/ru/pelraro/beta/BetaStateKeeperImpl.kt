package ru.pelraro.beta

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.server.RequestBetaStateCommand
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/**
 * Класс-посредник между контроллером беты и бэкэндом.
 *
 *
 * Сетевой запрос выполняется, только если бета включена в конфигурации и сохранённая информация о бете устарела.
 *
 * @param context Контекст приложения.
 * @param time Источник текущего времени.
 */
@LogConfig(logLevel = Level.D, logTag = "BetaStateKeeperImpl")
class BetaStateKeeperImpl(private val context: Context, time: TimeUtils.Timer2) : BetaChecker {
    /**
     * Время создания хранителя в секундах.
     */
    private val startTimeSeconds: Long = time.currentTimeMillis / 1000
    /**
     * Результат получения информации о бета-состоянии.
     */
    private var stateFuture: ObservableFuture<BetaState>? = null
    /**
     * Слушатели изменения состояния беты.
     */
    private val listeners = ArrayList<BetaStateListener>()

    /**
     * Until the configuration finishes loading, stateFuture stays null, so whenBetaStateKnown only
     * queues listeners. onLoaded is what first resolves them.
     */
    init {
        InitConfigurationRepoManager.getInstance(context).addListener(object : InitConfigurationRepoManager.ConfigLoadListener {
            override fun onLoaded() {
                val configuration = ConfigurationRepository.from(context).configuration
                if (configuration.isBetaStateEnabled) {
                    val state = readStateFromPrefs()
                    // A stored build number below 32422, including the -1 default of an empty
                    // store, triggers a network fetch. Otherwise the stored state is republished
                    // without a request.
                    if (isOutdated(state)) {
                        fetchState(context)
                    } else {
                        publishState(state)
                    }
                } else {
                    applyDefaultState()
                }
            }
        })
    }

    private fun publishState(state: BetaState) {
        // The future is set and the queue drained under the same lock as whenBetaStateKnown. A
        // listener is therefore either queued and drained here or observes the new future
        // directly, never lost.
        synchronized(this) {
            stateFuture = AlreadyDoneObservableFuture(state)
            for (listener in listeners) {
                stateFuture!!.observe(Schedulers.immediate(), listener)
            }
            listeners.clear()
        }

        // Runs outside the lock, since it only writes preferences through apply.
        saveState(state)
    }

    // 32422 - номер сборки, для которой действует бета
    private fun isOutdated(state: BetaState): Boolean {
        return state.buildNumber < 32422
    }

    private fun applyDefaultState() {
        // -1 in both fields makes isBetaState false, and isOutdated treats it as outdated if beta
        // is enabled later.
        val state = BetaState(-1, -1)
        saveState(state)
        publishState(state)
    }

    private fun isBetaState(state: BetaState?): Boolean {
        // Compares against the keeper's creation time, not the current time, in seconds. With
        // expiredDate 1000 and startTimeSeconds 999 this stays true for the keeper's whole
        // lifetime, even after 1000 passes.
        return state != null && state.buildNumber == 32422 && startTimeSeconds < state.expiredDate
    }

    /**
     * Читает информацию о бете из шэред префов.
     *
     * @return Информация о бете
     */
    private fun readStateFromPrefs(): BetaState {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return BetaState(
                defaultSharedPreferences.getInt("key_pref_beta_build_version_number", -1),
                defaultSharedPreferences.getLong("key_pref_beta_expired_date", -1)
        )
    }

    /**
     * Получает информацию о бете с бекэнда и сохраняет в шэред префы
     *
     * @param context Контекст приложения
     */
    @Synchronized
    private fun fetchState(context: Context) {
        stateFuture = requestState(context)
        for (listener in listeners) {
            stateFuture!!.observe(Schedulers.immediate(), listener)
        }
        listeners.clear()
    }

    /**
     * Создаёт, исполняет и обрабатывает команду загрузки информации о бета-состоянии.
     *
     * @param context Контекст приложения
     * @return Обработчик результата загрузки информации о бета-состоянии.
     */
    private fun requestState(context: Context): ObservableFuture<BetaState> {
        return RequestBetaStateCommand(context)
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .map(object : ObservableFuture.ResultMapper<CommandStatus<*>, BetaState> {
                    override fun convert(result: CommandStatus<*>): BetaState? {
                        var state: BetaState? = null
                        // On any non-OK status the mapper yields null, so listeners get false and
                        // nothing is saved. The stored build number stays below 32422, so the next
                        // load fetches again.
                        if (NetworkCommand.statusOK(result)) {
                            state = result.data as BetaState
                            saveState(state)
                        }
                        return state
                    }
                })
    }

    /**
     * Сохранение информации о бета-состоянии в настройки приложения.
     *
     * @param state Новая информация о бета-состоянии.
     */
    private fun saveState(state: BetaState) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("key_pref_beta_build_version_number", state.buildNumber)
                .putLong("key_pref_beta_expired_date", state.expiredDate)
                .putBoolean("key_pref_is_beta_version", isBetaState(state))
                .apply()
    }

    /**
     * Synchronized with publishState and fetchState, so the null check and the queueing cannot
     * interleave with draining the queue.
     */
    @Synchronized
    override fun whenBetaStateKnown(action: (Boolean) -> Unit) {
        val future = stateFuture
        val listener = BetaStateListener(this, action)
        if (future == null) {
            listeners.add(listener)
        } else {
            future.observe(Schedulers.immediate(), listener)
        }
    }

    /**
     * Reads only the flag that saveState writes, so this is false until some state has been saved.
     */
    override fun isBeta(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("key_pref_is_beta_version", false)
    }

    /**
     * Слушатель результата получения информации о бета-состоянии.
     *
     * @param keeper Хранитель информации о бета-состоянии.
     * @param action Действие по изменению состояния.
     */
    private class BetaStateListener(
            private val keeper: BetaStateKeeperImpl,
            private val action: (Boolean) -> Unit) : ObservableFuture.CommandCallback<BetaState> {
        override fun onDone(result: BetaState?) {
            // Cancellation and errors both arrive here as null, which isBetaState reports as
            // false.
            action(keeper.isBetaState(result))
        }

        override fun onCancelled() {
            onDone(null)
        }

        override fun onError(e: Exception) {
            onDone(null)
        }

    }

}
