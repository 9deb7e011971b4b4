/*
 * Robolectric tests of SessionRepository calls answered by StandInServer. Each test gets its
 * repository from a freshly built Dagger component after StandIn.setUp has pointed ApiUrls at the
 * server. Every Observable is run with toBlocking().single(), so a failed HTTP call surfaces as a
 * retrofit HttpException that carries the server's status.
 */
package com.obmelio.ui

import android.os.Parcel
import com.obmelio.ui.engagementportal.dagger.setup.component.DaggerApplicationComponent
import com.obmelio.ui.engagementportal.dagger.setup.module.ApplicationModule
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SessionDataRepositoryTest {

    private lateinit var repository: SessionRepository

    @Before
    fun setUp() {
        StandIn.setUp()
        repository = DaggerApplicationComponent.builder()
            .applicationModule(ApplicationModule(RuntimeEnvironment.getApplication()))
            .build()
            .sessionRepository()
    }

    @Test
    fun orgSearchFiltersNamesByQuery() {
        val names = repository.askForClientListFilteredByQuery("northwind").toBlocking().single().map { it.name }
        // The server matches the query case-insensitively against each organisation's name and
        // unique code, so "northwind" gives both Northwind organisations in the order of
        // standin-data.json.
        assertEquals(listOf("Northwind Logistics", "Northwind Retail"), names)
        // A query that matches nothing gives an empty list, not an error.
        assertTrue(repository.askForClientListFilteredByQuery("nomatch").toBlocking().single().isEmpty())
    }

    @Test
    fun clientsKeepTheirMep3FlagThroughAParcel() {
        val parcel = Parcel.obtain()
        Client(clientId = BigDecimal.ONE, optInMep3 = true).writeToParcel(parcel, 0)
        ClientNew(clientId = BigDecimal.ONE, optInMep3 = true).writeToParcel(parcel, 0)
        // Both objects share one parcel, so they must be read back from position 0 in the order
        // they were written; a read that takes more or less than its write shows up as shifted
        // flags.
        parcel.setDataPosition(0)
        val client = Client.CREATOR.createFromParcel(parcel)
        val clientNew = ClientNew.CREATOR.createFromParcel(parcel)
        // hasEAP is never set and must stay false, so optInMep3 = true neither leaks into it nor
        // gets lost.
        assertEquals(listOf(true, false, true, false), listOf(client.optInMep3, client.hasEAP, clientNew.optInMep3, clientNew.hasEAP))
    }

    @Test
    fun appTokenOpensAppSettings() {
        val token = repository.askForMep3Token().toBlocking().single()
        val settings = repository.askForHAAppSettings(token.accessToken).toBlocking().single()
        // The version comes from appSettings in standin-data.json.
        assertEquals("7.15.1", settings.androidVersion)
    }

    @Test
    fun passwordGrantChecksTheMember() {
        val token = repository.askForMep3Token("alice.ng", "Tulip-4821", "", "Android", "", false).toBlocking().single()
        assertEquals("3f2a9c4e-7b1d-4e8a-9c2f-1a6b5d8e0c11", token.clientGuid)
        val refused = assertThrows(HttpException::class.java) {
            repository.askForMep3Token("alice.ng", "wrong", "", "Android", "", false).toBlocking().single()
        }
        // A wrong password finds no member, so the server's token endpoint answers 400 with
        // invalid_grant.
        assertEquals(400, refused.code())
    }

    @Test
    fun uniqueCodeFindsItsOrganisation() {
        val appToken = repository.askForMep3Token().toBlocking().single().accessToken
        assertEquals("c61f0a93-2e8b-4d57-a3c4-5b9e7f1d2a33",
            repository.askForVerificationCode(appToken, "BLUE3").toBlocking().single().clientGuid)
        val unknown = assertThrows(HttpException::class.java) {
            repository.askForVerificationCode(appToken, "NOSUCH").toBlocking().single()
        }
        // An unknown code finds no organisation, so the code lookup answers 404.
        assertEquals(404, unknown.code())
    }
}
