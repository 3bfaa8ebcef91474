#!/usr/bin/env bash
# Compiles every file under src/main/java (profile "all") and reports what still fails:
# the errors by file, then a count of errors and of failing files.
cd "$(dirname "$0")/.." || exit 1
log="$(mktemp)"
mvn -B -Pall compile > "$log" 2>&1
status=$?
grep -E '^\[ERROR\] /.*\.java:\[[0-9]+,[0-9]+\]' "$log" | sed "s#$(pwd)/##"
errors=$(grep -cE '^\[ERROR\] /.*\.java:\[[0-9]+,[0-9]+\]' "$log")
files=$(grep -oE '^\[ERROR\] /[^:]*\.java' "$log" | sort -u | wc -l)
echo "full compile: $errors errors in $files files (exit $status)"
rm -f "$log"
exit $status
