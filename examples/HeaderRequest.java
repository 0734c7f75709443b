// Example: one header request with c. Run from the project root after `mvn -q compile`:
// java -cp target/classes examples/HeaderRequest.java URL ["Name: value"]
import com.ss.android.socialbase.downloader.m.e;
import com.ss.android.socialbase.downloader.n.a.c;

import java.util.ArrayList;
import java.util.List;

public class HeaderRequest {
    public static void main(String[] args) throws Exception {
        List<e> headers = new ArrayList<>();
        // Only the first argument after the URL is read as a header, and any further arguments are
        // ignored.
        if (args.length > 1) {
            // The limit of 2 splits at the first colon only, so a value that holds colons stays
            // whole; "Range: bytes=0-" gives "Range" and "bytes=0-". An argument with no colon
            // gives one element, so header[1] throws ArrayIndexOutOfBoundsException.
            String[] header = args[1].split(":\\s*", 2);
            headers.add(new e(header[0], header[1]));
        }
        c request = new c(args[0], headers, 60_000);
        request.a();
        System.out.println("code " + request.b() + ", success " + request.e());
        request.i().forEach((name, value) -> System.out.println(name + ": " + value));
        System.out.println("fresh " + request.f());
        request.c();
    }
}
