package network.interceptor

import network.interceptor.f_2
import network.interceptor.g_2
import ep.a_2
import java.io.IOException
import java.net.ProtocolException
import lp.l0_2
import wo.d0_2
import wo.w_2
import xo.d_2

/**
 * This is the last interceptor in the chain. It makes a network call to the server.
 */
class RequestResponseInterceptor(private val forWebSocket: Boolean) : w_2 {
  override fun intercept(chain: w_2.a_2): d0_2 {
      val realChain = chain as g_2
      // Earlier interceptors must have set the exchange. A null here throws NullPointerException.
      val exchange = realChain.f()!!
      val request = realChain.h()
      val requestBody = request.a()
      val sentRequestMillis = System.currentTimeMillis()

      var invokeStartEvent = true
      var responseBuilder: d0_2.a_2? = null
      var sendRequestException: IOException? = null
      try {
          exchange.w(request)

          if (f_2.b(request.h()) && (requestBody != null)) {
              // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
              // Continue" response before transmitting the request body. If we don't get that, return
              // what we did get (such as a 4xx response) without ever transmitting the request body.
              if ("100-continue".equals(request.d("Expect"), ignoreCase = true)) {
                  exchange.f()
                  responseBuilder = exchange.r(true)
                  exchange.t()
                  // The start event already fired here, so the later header read must not fire it
                  // again.
                  invokeStartEvent = false
              }
              if (responseBuilder == null) {
                  if (requestBody.isDuplex()) {
                      // Prepare a duplex body so that the application can send a request body later.
                      exchange.f()
                      val bufferedRequestBody = l0_2.c(
                          exchange.c(request, true)
                      )
                      requestBody.writeTo(bufferedRequestBody)
                  } else {
                      // Write the request body if the "Expect: 100-continue" expectation was met.
                      val bufferedRequestBody = l0_2.c(
                          exchange.c(
                              request,
                              false
                          )
                      )
                      requestBody.writeTo(bufferedRequestBody)
                      // Only non-duplex bodies are closed here. Duplex bodies stay open for the
                      // application to finish writing.
                      bufferedRequestBody.close()
                  }
              } else {
                  exchange.p()
                  if (!exchange.h().v()) {
                      // If the "Expect: 100-continue" expectation wasn't met, prevent the HTTP/1 connection
                      // from being reused. Otherwise, we're still obligated to transmit the request body to
                      // leave the connection in a consistent state.
                      exchange.o()
                  }
              }
          } else {
              exchange.p()
          }

          // Duplex requests skip finishing the request so the outgoing stream stays open while the
          // response is read.
          if (requestBody == null || !requestBody.isDuplex()) {
              exchange.e()
          }
      } catch (e: IOException) {
          // a_2 is always rethrown. Other send failures are held only if exchange.k() allows it,
          // so a response the server already sent can still be returned.
          if (e is a_2) throw e
          if (!exchange.k()) {
              throw e
          }
          sendRequestException = e
      }

      try {
          // Read the response headers unless the 100-continue exchange already did.
          if (responseBuilder == null) {
              responseBuilder = exchange.r(false)!!
              if (invokeStartEvent) {
                  exchange.t()
                  invokeStartEvent = false
              }
          }
          var response = responseBuilder
              .r(request)
              .i(exchange.h().r())
              .s(sentRequestMillis)
              .q(System.currentTimeMillis())
              .c()
          var code = response.s()
          // One extra read skips a single informational response. 101 is excluded so that a
          // protocol switch reaches the caller.
          if (isInformational(code)) {
              responseBuilder = exchange.r(false)!!
              if (invokeStartEvent) {
                  exchange.t()
              }
              response = responseBuilder
                  .r(request)
                  .i(exchange.h().r())
                  .s(sentRequestMillis)
                  .q(System.currentTimeMillis())
                  .c()
              code = response.s()
          }
          exchange.s(response)

          var responseBodyBuilder =
              if (forWebSocket && code == 101) response.S().b(d_2.c).c()
              else response.S().b(exchange.q(response)).c()

          // Connection: close on either the request or the response stops the connection from
          // being reused.
          if ("close".equals(responseBodyBuilder.e0().d("Connection"), ignoreCase = true)
              || "close".equals(d0_2.F(responseBodyBuilder, "Connection", null, 2, null), ignoreCase = true)
          ) {
              exchange.o()
          }
          // 204 and 205 must not carry a body. An unknown length (-1) or no body passes.
          if ((code == 204 || code == 205) && (responseBodyBuilder.c()?.l() ?: -1L) > 0L) {
              throw ProtocolException(
                  "HTTP $code had non-zero Content-Length: ${responseBodyBuilder.c()?.l()}"
              )
          }
          return responseBodyBuilder
      } catch (e: IOException) {
          // The send failure is the first cause, so it is thrown with the read failure attached as
          // suppressed.
          if (sendRequestException != null) {
              sendRequestException.addSuppressed(e)
              throw sendRequestException
          }
          throw e
      }
  }

  private fun isInformational(code: Int): Boolean {
    return code == 100 || (code in 102..199)
  }
}
