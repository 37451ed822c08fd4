#!/usr/bin/env python3
"""Stand-in for the posts server that PostController reads (the real server can't be had here).

It serves the posts of a JSON data file: a list of posts keyed by Post's field names, each with
"categories" and "tags" lists as well.
  GET /posts                -> {"posts": [...]}: every post
  GET /posts?category=NAME  -> the posts in that category
  GET /posts?tag=NAME       -> the posts with that tag
  GET /post?id=N            -> {"post": {...}}, or 404 when no post has that id
  GET /images/FILE          -> a file of the images folder beside the data file
The "image", "yeka_image" and "Audio_url" paths that start with "/" are answered as addresses on
this server. Usage: posts_server.py DATA.json [PORT]; port 0 takes a free one. The port is printed.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = sys.argv[1]
IMAGES = os.path.join(os.path.dirname(os.path.abspath(DATA)), "images")
LINKS = ("image", "yeka_image", "Audio_url")
FILTERS = (("category", "categories"), ("tag", "tags"))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        with open(DATA, encoding="utf-8") as data:
            posts = json.load(data)
        if url.path == "/posts":
            self.send_json(200, {"posts": [self.answer(post) for post in posts if all(
                query[key] in post[field] for key, field in FILTERS if key in query)]})
        elif url.path == "/post":
            found = [post for post in posts if str(post["id"]) == query.get("id")]
            if found:
                self.send_json(200, {"post": self.answer(found[0])})
            else:
                self.send_json(404, {"error": "no post has id %s" % query.get("id")})
        elif url.path.startswith("/images/") and os.path.isfile(os.path.join(IMAGES, os.path.basename(url.path))):
            with open(os.path.join(IMAGES, os.path.basename(url.path)), "rb") as image:
                self.send(200, "image/png", image.read())
        else:
            self.send_json(404, {"error": "not found"})

    def answer(self, post):
        base = "http://" + self.headers["Host"]
        return {key: base + value if key in LINKS and value.startswith("/") else value
                for key, value in post.items() if key not in ("categories", "tags")}

    def send_json(self, status, body):
        self.send(status, "application/json; charset=utf-8", json.dumps(body, ensure_ascii=False).encode("utf-8"))

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


server = ThreadingHTTPServer(("localhost", int(sys.argv[2]) if len(sys.argv) > 2 else 8080), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
