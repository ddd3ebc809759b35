#!/usr/bin/env python3
# Stand-in for the pollen ticker server that DiaryActivity's TickerAsyncTask asks (ticker.example),
# written from the app's requests only. It answers POST (and GET) requests with the files under a
# folder: /weather/pollen/latest.json is FOLDER/weather/pollen/latest.json, the index whose
# "document_url" names the forecast document, which is served the same way.
#
#   python3 stubs/pollenticker/server.py FOLDER [PORT]
#
# It listens on 127.0.0.1 at PORT (0 or none: a free port) and prints the address it took, e.g.
# "Listening on http://127.0.0.1:8123"; point the app at it with -Dticker.host=<that address>.
import http.server
import os
import sys


class Handler(http.server.BaseHTTPRequestHandler):

    def answer(self):
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            self.rfile.read(length)
        root = os.path.realpath(self.server.folder)
        path = os.path.realpath(os.path.join(root, self.path.split("?")[0].lstrip("/")))
        if not path.startswith(root + os.sep) or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_POST = answer
    do_GET = answer


def main():
    if len(sys.argv) < 2 or not os.path.isdir(sys.argv[1]):
        sys.exit("usage: server.py FOLDER [PORT]")
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 0
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.folder = sys.argv[1]
    print("Listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
