#!/bin/sh
# Stand-in for the maker's cross-promotion list server: serves apps.json (made-up apps) on
# loopback, at the address that Globals.exitstr names.
exec python3 -m http.server --bind 127.0.0.1 8765 --directory "$(dirname "$0")"
