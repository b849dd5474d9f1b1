package com.priberio.videoringtone.testing

import com.priberio.videoringtone.stub.api.ApiServer
import org.junit.rules.ExternalResource
import java.io.File

/** Runs the API replacement on a free port over the sample data, with the app's setting pointed at it. */
class TestApi : ExternalResource() {
    lateinit var server: ApiServer
    val url get() = "http://localhost:${server.port}/"

    override fun before() {
        server = ApiServer.start(File("stubs/api-data"), 0)
        // Must follow start: url reads the port the server was given, and port 0 leaves that
        // choice to the system.
        System.setProperty("videoringtone.api", url)
    }

    override fun after() {
        server.stop()
        System.clearProperty("videoringtone.api")
    }
}
