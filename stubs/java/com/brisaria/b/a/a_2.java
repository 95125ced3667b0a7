// Stand-in for the DownloadManagerPro library (com.brisaria, not served by any registry; its
// members keep the short names the app calls): the listener of a download manager's tasks.
// a(id) started, b(id) paused, a(id, percent, size) progress, c(id) finished (all bytes written),
// d/e(id) rebuild started/finished, f(id) completed, g(id) connection lost.
package com.brisaria.b.a;

public interface a_2 {
    void a(long token);

    void b(long token);

    void a(long token, double percent, long fileSize);

    void c(long token);

    void d(long token);

    void e(long token);

    void f(long token);

    void g(long token);
}
