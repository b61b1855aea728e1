#!/bin/sh
# Builds the stand-in server (stand-in for the app's backend and outside web APIs) into target/server-classes,
# and its TLS keystore target/stubs.jks (self-signed, for every name in stubs/hosts; also the tests' trust store).
set -e
cd "$(dirname "$0")/../.."
mkdir -p target/server-classes
javac -nowarn -d target/server-classes stubs/server/src/stubserver/*.java src/main/java/com/dorvero/util/Params.java
if [ ! target/stubs.jks -nt stubs/hosts ]; then
	rm -f target/stubs.jks
	san=$(awk '/^127\.0\.0\.1/ { printf "dns:%s,", $2 }' stubs/hosts)ip:127.0.0.1
	keytool -genkeypair -keystore target/stubs.jks -storetype PKCS12 -storepass changeit -keypass changeit \
		-alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs -ext "SAN=$san"
fi
