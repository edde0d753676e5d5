#!/usr/bin/env python3
"""Stand-in for the game's two online servers, which cannot be had here.

The app sends its requests to https://hof-server.example (the hall-of-fame and version server:
version and news files, score upload) and to https://reports.example (the crash and error report
server). This script serves those requests on this machine, over TLS with the certificate beside
it (cert.pem/key.pem, for hof-server.example and reports.example, and hof.wargames.example, the
pages the app only opens in a browser; the JVM trusts it through truststore.p12, password changeit). Python 3 standard library only.

It is a CONNECT proxy on 127.0.0.1 (port 18443 by default, so any user can run it): the JVM is
pointed at it by settings only, as surefire's argLine in pom.xml does:
    -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=18443
    -Djavax.net.ssl.trustStore=stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
It tunnels nothing anywhere: a CONNECT to one of the two names on port 443 gets TLS and the
routes below, every other CONNECT is refused.

Every answer is computed from the request and the data folder (--data, default
target/standin-data):
  hof-server.example
    /HOF/h.php?v=2&e=...         decodes the score, checks its check value, appends it to
                                 scores.jsonl (once per payload) and answers "ok"
                                 ("rejected: check value" when the check fails)
    /<T>/<T>_version.txt         the number in www/hof-server.example/<T>/<T>_version.txt
    /<T>/<T>_update_date.txt     the day (UTC, YYYYMMDD) that version file was last changed
    /versions/alert-version.txt  a number that changes whenever alert-text.txt or
                                 three_latest_games.txt changes (CRC-32 of the two)
    any other path               the file under www/hof-server.example/ (alert-text.txt,
                                 three_latest_games.txt)
  reports.example
    POST /crash_report_v4.php    decodes the form field q into reports/crash-*.txt
    /error_in_game_engine.php    splits ERR into its fields, decodes a crash trace (code 393),
                                 into reports/engine-*.txt
Files are looked up in <data>/www first, then in stubs/www (the few defaults committed here).
Every request is logged to <data>/requests.log.

    python3 stubs/standin.py [--port 18443] [--data target/standin-data] [--exit-with-stdin]
--port 0 takes a free port and prints it (StandInTest does so, then points https.proxyPort at it).
"""
import argparse
import base64
import binascii
import datetime
import json
import os
import posixpath
import re
import socketserver
import ssl
import sys
import threading
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
HOSTS = ("hof-server.example", "reports.example")
# Nine ten-digit numbers, then the date of the score, then the URL-encoded alias (HallOfFameSync).
SCORE = re.compile(r"((?:\d{10}){9})(\d{4}\.\d{2}\.\d{2})(.*)", re.S)
SCORE_FIELDS = ("check", "turns", "conquests", "total_value", "score", "day_count", "value",
                "version", "combo")
# 076, 00, the version (4 digits, or 000-1 when unknown), 00, the report code, 00, then the data.
ENGINE = re.compile(r"(\d{3})\d\d(\d{4}|000-1)\d\d(\d{3})\d\d(.*)", re.S)
TAG = re.compile(r"[A-Za-z0-9_]+")


def now():
    return datetime.datetime.now(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def b64url(text):
    """Decodes Base64 in the URL-safe alphabet, with or without its '=' padding."""
    text = text.strip().rstrip("=")
    return base64.urlsafe_b64decode(text + "=" * (-len(text) % 4)).decode("utf-8")


class Store:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        os.makedirs(os.path.join(data, "reports"), exist_ok=True)

    def find(self, host, path):
        """The file a path names under <data>/www/<host>, else under stubs/www/<host>, or None."""
        rel = posixpath.normpath("/" + urllib.parse.unquote(path)).lstrip("/")
        if not rel or rel.startswith(".."):
            return None
        for root in (os.path.join(self.data, "www"), os.path.join(HERE, "www")):
            name = os.path.join(root, host, *rel.split("/"))
            if os.path.isfile(name):
                return name
        return None

    def log(self, line):
        with self.lock, open(os.path.join(self.data, "requests.log"), "a", encoding="utf-8") as f:
            f.write(line + "\n")

    def scores(self):
        try:
            with open(os.path.join(self.data, "scores.jsonl"), encoding="utf-8") as f:
                return [json.loads(line) for line in f if line.strip()]
        except FileNotFoundError:
            return []

    def add_score(self, score):
        """Appends the score unless the same payload came before (a lost "ok" makes the app resend)."""
        with self.lock:
            if any(s["e"] == score["e"] for s in self.scores()):
                return False
            with open(os.path.join(self.data, "scores.jsonl"), "a", encoding="utf-8") as f:
                f.write(json.dumps(score, ensure_ascii=False) + "\n")
            return True

    def add_report(self, kind, fields, body):
        with self.lock:
            folder = os.path.join(self.data, "reports")
            n = len(os.listdir(folder)) + 1
            name = os.path.join(folder, "%s-%04d.txt" % (kind, n))
            # Written beside the folder and moved in, so a report is never seen half written.
            part = os.path.join(self.data, "report.part")
            with open(part, "w", encoding="utf-8") as f:
                for key, value in fields:
                    f.write("%s: %s\n" % (key, value))
                f.write("\n" + body)
            os.replace(part, name)
            return name


class Site(BaseHTTPRequestHandler):
    """One HTTP exchange inside a tunnel to one of HOSTS."""
    server_version = "standin"
    protocol_version = "HTTP/1.0"

    def __init__(self, request, client_address, server, host):
        self.host = host
        self.store = server.store
        super().__init__(request, client_address, server)

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def log_message(self, fmt, *args):
        sys.stderr.write("standin: %s %s\n" % (self.host, fmt % args))

    def answer(self, status, text):
        body = text.encode("utf-8") if isinstance(text, str) else text
        self.send_response(status)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        self.store.log("%s %s %s%s %d %d" % (now(), self.command, self.host, self.path, status, len(body)))

    def route(self):
        if (self.headers.get("Host") or "").split(":")[0] != self.host:
            return self.answer(400, "Host is not the tunnel's host\n")
        path, _, query = self.path.partition("?")
        post = self.command == "POST"
        if self.host == "hof-server.example" and not post:
            if path == "/HOF/h.php":
                return self.hof_upload(query)
            if path == "/versions/alert-version.txt":
                return self.alert_version()
            m = re.fullmatch(r"/([^/]+)/([^/]+)_(version|update_date)\.txt", path)
            if m and m.group(1) == m.group(2) and TAG.fullmatch(m.group(1)):
                return self.version(m.group(1), m.group(3))
        if self.host == "reports.example":
            if path == "/crash_report_v4.php" and post:
                return self.crash_report()
            if path == "/error_in_game_engine.php" and not post:
                return self.engine_report(query)
        name = None if post else self.store.find(self.host, path)
        if name is None:
            return self.answer(404, "not found\n")
        with open(name, "rb") as f:
            return self.answer(200, f.read())

    def hof_upload(self, query):
        args = urllib.parse.parse_qs(query, keep_blank_values=True)
        if args.get("v") != ["2"] or len(args.get("e", [])) != 1:
            return self.answer(400, "expected v=2 and e\n")
        e = args["e"][0]
        try:
            m = SCORE.fullmatch(b64url(e))
        except (binascii.Error, ValueError):
            m = None
        if m is None:
            return self.answer(400, "bad score payload\n")
        numbers = [int(m.group(1)[i:i + 10]) for i in range(0, 90, 10)]
        score = dict(zip(SCORE_FIELDS, numbers))
        if score["check"] != ((score["turns"] + score["conquests"] + score["total_value"]) % 98 + 2) * 1000 + 76:
            return self.answer(200, "rejected: check value\n")
        score.update(date=m.group(2), alias=urllib.parse.unquote_plus(m.group(3)), received=now(), e=e)
        self.store.add_score(score)
        return self.answer(200, "ok\n")

    def version(self, tag, what):
        name = self.store.find(self.host, "%s/%s_version.txt" % (tag, tag))
        if name is None:
            return self.answer(404, "no version file for %s\n" % tag)
        if what == "update_date":
            changed = datetime.datetime.fromtimestamp(os.path.getmtime(name), datetime.timezone.utc)
            return self.answer(200, changed.strftime("%Y%m%d") + "\n")
        with open(name, encoding="utf-8") as f:
            line = f.readline().strip()
        if not line.isdigit():
            return self.answer(500, "version file holds no number\n")
        return self.answer(200, "%d\n" % int(line))

    def alert_version(self):
        texts = [self.store.find(self.host, "versions/" + n) for n in ("alert-text.txt", "three_latest_games.txt")]
        if texts == [None, None]:
            return self.answer(404, "no alert text\n")
        crc = 0
        for name in texts:
            if name is not None:
                with open(name, "rb") as f:
                    crc = zlib.crc32(f.read(), crc)
        return self.answer(200, "%d\n" % ((crc & 0x7fffffff) or 1))

    def crash_report(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = urllib.parse.parse_qs(self.rfile.read(length).decode("utf-8", "replace"))
        try:
            trace = b64url(form["q"][0])
        except (KeyError, binascii.Error, ValueError):
            return self.answer(400, "expected q, Base64 of the crash trace\n")
        self.store.add_report("crash", [("received", now()), ("route", "reports.example/crash_report_v4.php")], trace)
        return self.answer(200, "received\n")

    def engine_report(self, query):
        # ERR is appended to the URL as is, so the raw query is read, not parsed.
        if not query.startswith("ERR=") or len(query) <= 4 + 9:
            return self.answer(400, "expected ERR of more than 9 characters\n")
        message = query[4:]
        fields = [("received", now()), ("route", "reports.example/error_in_game_engine.php")]
        body = message
        m = ENGINE.fullmatch(message)
        if m:
            fields += [("app", m.group(1)), ("version", m.group(2)), ("code", m.group(3))]
            body = m.group(4)
            if m.group(3) == "393":
                try:
                    body = b64url(body)
                except (binascii.Error, ValueError):
                    return self.answer(400, "code 393 needs a Base64 crash trace\n")
        self.store.add_report("engine", fields, body)
        return self.answer(200, "received\n")


class Tunnel(socketserver.BaseRequestHandler):
    """Reads CONNECT host:443, answers 200, then speaks TLS and HTTP on the same socket."""

    def handle(self):
        sock = self.request
        sock.settimeout(30)
        head = b""
        while not head.endswith(b"\r\n\r\n"):
            byte = sock.recv(1)
            if not byte or len(head) > 8192:
                return
            head += byte
        words = head.split(b"\r\n", 1)[0].decode("latin-1").split()
        target = words[1].rpartition(":") if len(words) == 3 and words[0] == "CONNECT" else None
        if target is None or target[0] not in HOSTS or target[2] != "443":
            sock.sendall(b"HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n")
            sys.stderr.write("standin: refused %s\n" % head.split(b"\r\n", 1)[0].decode("latin-1"))
            return
        sock.sendall(b"HTTP/1.1 200 Connection established\r\n\r\n")
        try:
            tls = self.server.tls.wrap_socket(sock, server_side=True)
        except (ssl.SSLError, OSError) as e:
            sys.stderr.write("standin: TLS with %s failed: %s\n" % (target[0], e))
            return
        try:
            Site(tls, self.client_address, self.server, target[0])
        finally:
            tls.close()


class Proxy(socketserver.ThreadingTCPServer):
    daemon_threads = True
    allow_reuse_address = True


def main():
    p = argparse.ArgumentParser(description="Stand-in for the game's hall-of-fame/version and report servers.")
    p.add_argument("--port", type=int, default=18443, help="CONNECT proxy port on 127.0.0.1 (default 18443; 0 picks a free one)")
    p.add_argument("--data", default=os.path.join("target", "standin-data"), help="data folder (default target/standin-data)")
    p.add_argument("--exit-with-stdin", action="store_true",
                   help="stop when standard input closes (tests use it, so no stand-in outlives its JVM)")
    args = p.parse_args()
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))
    try:
        server = Proxy(("127.0.0.1", args.port), Tunnel)
    except OSError as e:
        sys.exit("standin: cannot listen on 127.0.0.1:%d (%s); is a stand-in running already?" % (args.port, e))
    server.tls = tls
    server.store = Store(os.path.abspath(args.data))
    if args.exit_with_stdin:
        def watch():
            sys.stdin.buffer.read()
            server.shutdown()
        threading.Thread(target=watch, daemon=True).start()
    print("standin: CONNECT proxy on 127.0.0.1:%d, data in %s" % (server.server_address[1], server.store.data), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
