#!/bin/sh
# Unpacks the support aars (classes to the class folder, res/ to aapt) and makes R and the resources apk.
# Usage: aapt.sh <aar folder> <classes folder> <target folder> <framework-res.apk>
set -e
aars=$1; classes=$2; target=$3; framework=$4
res=""; packages=""
mkdir -p "$classes" "$target/generated-sources/r"
for aar in "$aars"/*.aar; do
	d=${aar%.aar}
	mkdir -p "$d"
	unzip -o -q "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -d "$classes" -x 'META-INF/*'
	[ -d "$d/res" ] && res="$res -S $d/res"
	packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	--extra-packages "${packages#:}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
