#!/bin/sh
# Stand-in for an SMTP server: starts GreenMail (com.icegreen:greenmail-standalone, from Maven
# Central) with SMTP on localhost port 3025. What it receives is listed, as JSON, by its API:
#   curl http://localhost:8180/api/user/<to address>/messages/INBOX
cd "$(dirname "$0")/.." || exit 1
mvn -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory=target/greenmail || exit 1
exec java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 \
	-Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8180 -Dgreenmail.verbose \
	-jar target/greenmail/greenmail-standalone-2.1.13.jar
