#!/usr/bin/perl
# Rewrites one AAR's res/ in place so that Debian's aapt 1 (API 29 framework) reads it:
# drops format= on redeclared android: attrs; turns android: attrs that API 29 lacks into plain
# attrs named android_X (styleables) or drops them (XML attributes, style items); <id> -> <item type="id">;
# percentage dimens -> fraction items; expands <macro>; "@id/ -> "@+id/ outside values; removes -v30+ folders.
# Usage: fix-aar-res.pl RES_DIR   (API 29 attr names are read from $ENV{API29_ATTRS}, one per line)
use strict; use warnings; use File::Find; use File::Path qw(remove_tree);
my $res = shift or die "usage: fix-aar-res.pl RES_DIR\n";
my %api;
open(my $fh, '<', $ENV{API29_ATTRS} // die "API29_ATTRS unset\n") or die $!;
while (<$fh>) { chomp; $api{$_} = 1; }
close $fh;
opendir(my $dh, $res) or die $!;
for my $d (readdir $dh) {
    next if $d =~ /^\./;
    if ($d =~ /-v(\d+)(?:-|$)/ && $1 >= 30) { remove_tree("$res/$d"); }
}
closedir $dh;
my (%macro, @files);
find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);
for my $f (@files) {
    next unless $f =~ m{/values[^/]*/};
    my $s = slurp($f);
    while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $macro{$1} = $2; }
}
for my $f (@files) {
    my $s = slurp($f); my $o = $s;
    my $values = $f =~ m{/values[^/]*/};
    $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge;
    if ($values) {
        $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}sg;
        $s =~ s{<attr\b([^>]*?)(/?)>}{attrfix($1, $2)}ge;
        $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%)\s*</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;
        $s =~ s{\s*<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</item>)}{$api{$1} ? $& : ''}sge;
    } else {
        $s =~ s{"\@id/}{"\@+id/}g;
    }
    $s =~ s{\s+android:([A-Za-z0-9_]+)="[^"]*"}{$api{$1} ? $& : ''}ge;
    spew($f, $s) if $s ne $o;
}
sub attrfix {
    my ($a, $close) = @_;
    return "<attr$a$close>" unless $a =~ /\bname="android:([A-Za-z0-9_]+)"/;
    my $n = $1;
    $a =~ s/\s+format="[^"]*"//;
    return "<attr$a$close>" if $api{$n};
    $a =~ s/\bname="android:$n"/name="android_$n"/;
    $a .= ' format="float"' if $close;
    return "<attr$a$close>";
}
sub slurp { local $/; open(my $h, '<:raw', $_[0]) or die "$_[0]: $!"; my $s = <$h>; close $h; $s }
sub spew { open(my $h, '>:raw', $_[0]) or die "$_[0]: $!"; print $h $_[1]; close $h }
