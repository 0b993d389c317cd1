#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files (classes onto target/classes, assets into
# one folder) and runs Debian's aapt to make R for com.lorritix and for every library package.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/assets
mkdir -p $T/aar $T/assets $T/classes $T/generated-sources/r
RES=""
PACKAGES=""
for aar in $T/aar-files/*.aar; do
	dir=$T/aar/$(basename "$aar" .aar)
	unzip -q -o "$aar" -d "$dir"
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
	for jar in "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
	done
	[ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
		PACKAGES="$PACKAGES:$pkg"
		case "$aar" in
			*androidx.*) ;;
			*) RES="$RES -S $dir/res" ;;
		esac
	fi
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PACKAGES#:}" \
	-A $T/assets -J $T/generated-sources/r -F $T/lorritix.ap_
