/*
 * Stand-in for the online scoreboard that SubmitScoreForm sends scores to. The real scoreboard is
 * a game server and is not rebuilt here: this one only answers the submitscore page with 200 and
 * prints the query that it got, so a run shows that the score arrived.
 *
 * Start it with:  java stubs/ScoreboardStub.java [port]      (default port 8080)
 *
 * The game keeps its own URL; start it with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT so
 * that its request comes here.
 */

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreboardStub
{
	public static void main(String[] args) throws IOException
	{
		int port=args.length>0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/hof/submitscore.asp", ScoreboardStub::submitScore);
		server.start();
		System.out.println("scoreboard stand-in listening on port "+server.getAddress().getPort());
	}

	private static void submitScore(HttpExchange exchange) throws IOException
	{
		System.out.println("submitscore "+exchange.getRequestURI().getRawQuery());
		byte[] body="OK".getBytes("US-ASCII");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out=exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
