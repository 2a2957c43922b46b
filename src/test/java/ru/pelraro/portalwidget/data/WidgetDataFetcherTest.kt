/*
 * Checks how WidgetDataFetcher turns the currency JSON into USD and EUR rates. fetcher() builds an
 * OkHttp client whose interceptor answers any request with status 200 and the given JSON body, so
 * no network is used.
 */
package ru.pelraro.portalwidget.data

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.portalwidget.model.CurrencyRate

@RunWith(RobolectricTestRunner::class)
class WidgetDataFetcherTest {

    /** Answers every request with the given body, without the network. */
    private fun fetcher(body: String) = WidgetDataFetcher(WidgetApi(OkHttpClient.Builder().addInterceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()
    }.build()))

    @Test
    fun anyCurrencyButUsdCountsAsEuroAndOnlyMinusIsANegativeDiff() {
        // The first entry is USD with increment minus; the second is RUB with increment plus.
        val rates = fetcher("""{"data":{"currency":[
            {"link":"u","rate":90.5,"currencyType":"USD","incrementNum":0.1,"increment":"minus"},
            {"link":"r","rate":1.0,"currencyType":"RUB","incrementNum":0.2,"increment":"plus"}]}}""")
            .fetchCurrencyRates()

        // An increment of minus marks the USD diff as negative.
        assertTrue(rates.usd.diffIsMinus)
        // RUB is not USD, so it fills the eur slot and keeps its own currency code.
        assertEquals("RUB", rates.eur.currency)
        // An increment of plus leaves diffIsMinus false.
        assertFalse(rates.eur.diffIsMinus)
    }

    @Test
    fun anAbsentCurrencyStaysEmpty() {
        val rates = fetcher("""{"data":{"currency":[]}}""").fetchCurrencyRates()
        // With an empty list, usd equals CurrencyRate.empty rather than causing a failure.
        assertEquals(CurrencyRate.empty, rates.usd)
    }
}
