#!/usr/bin/env bash
# Makes what the tests need to reach the server replacement in stubs/ under the app's own URLs:
# a hosts file mapping its names to this machine, and a self-signed certificate for them with a
# trust store holding it. Called by Maven (generate-test-resources).
set -euo pipefail
target=$1 pass=$2
names="www.bookclub.example www.bibliotheque-app.example www.club-lecture.example www.library-app.example www.googleapis.com"
echo "127.0.0.1 $names" > "$target/hosts"
[ -f "$target/stub-trust.p12" ] && exit 0
san=$(echo "$names" | sed -E 's/([^ ]+)/dns:\1/g; s/ /,/g')
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=bibliv-stub \
  -ext "SAN=$san" -keystore "$target/stub-server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias stub -keystore "$target/stub-server.p12" -storepass "$pass" -file "$target/stub.cer"
keytool -importcert -noprompt -alias stub -file "$target/stub.cer" -keystore "$target/stub-trust.p12" \
  -storetype PKCS12 -storepass "$pass"
