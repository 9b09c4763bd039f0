/*
 * Checks the signed extension on HttpRequestBuilder. It adds an Authorization header whose
 * credential scope holds the key, day, region and service. With includeContentSha256 it also adds
 * a body hash header, and it adds a header for a non-empty session token. Each of these headers
 * joins the signed ones.
 */
package com.ixlanor.commoncloud

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Test

/** SigV4 as AWS checks it: expected values from AWS's published test suite and an independent computation. */
class AwsRequestSigningTest {
    /**
     * A fixed timestamp makes the expected signatures reproducible. Its day part appears in each
     * credential scope.
     */
    private val date = "20150830T123600Z"

    // get-vanilla-query-order-key-case of the AWS SigV4 test suite: query sorted by name.
    @Test fun signsLikeTheAwsTestSuite() {
        val request = HttpRequestBuilder().apply { url("https://example.amazonaws.com/?Param2=value2&Param1=value1") }
        // With an empty session token, no token header is added, so only host and x-amz-date are
        // signed.
        request.signed(
            AuthCredentials("AKIDEXAMPLE", "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY", ""),
            EndpointInfo("example.amazonaws.com", "us-east-1", "service"),
            date,
        )
        assertEquals(
            "AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/service/aws4_request, SignedHeaders=host;x-amz-date, " +
                "Signature=b97d918cfa904a5beff61c982a1b6f458b799221646efd99d3219ec94cdf2500",
            request.headers[HttpHeaders.Authorization],
        )
    }

    // An S3 part upload: the body hash, the session token and encoded path and query are all signed.
    @Test fun signsBodySessionTokenAndEncodedQuery() {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Put
            url("https://bucket.s3.eu-west-1.amazonaws.com/crash/a%20b.zip")
            // The plus sign and the encoded space in the path both have to be encoded the same way
            // the server encodes them, or the signature would not match.
            parameter("uploadId", "u+1")
            parameter("partNumber", 1)
            setBody("""{"version":"v1"}""")
        }
        request.signed(
            AuthCredentials("key", "secret", "token"),
            EndpointInfo("bucket.s3.eu-west-1.amazonaws.com", "eu-west-1", "s3"),
            date,
            includeContentSha256 = true,
        )
        // This is the hex SHA-256 of the body set above.
        assertEquals("c0fcc87400623bcc80bd85cdfa3918f584bfa1c3d9d52e197de3fc3846f69217", request.headers["X-Amz-Content-Sha256"])
        assertEquals("token", request.headers["X-Amz-Security-Token"])
        // Signed header names are lower-case, sorted and joined by semicolons.
        assertEquals(
            "AWS4-HMAC-SHA256 Credential=key/20150830/eu-west-1/s3/aws4_request, " +
                "SignedHeaders=host;x-amz-content-sha256;x-amz-date;x-amz-security-token, " +
                "Signature=2ca37d07c848e97b34e29dd0b265a419fbd0dec499f6d59165c4d7dd51fa96f6",
            request.headers[HttpHeaders.Authorization],
        )
    }
}
